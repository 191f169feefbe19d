package com.sylaren.bres;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows one transfer and lets its note, moajal and done flags be changed once the stored password
 * is entered.
 */
public class Transfer_details extends Activity
{
	AllTransfer transfer;
	String mtn_transfer_balance = "0";
	String syriatel_transfer_balance = "0";
	String mtn_bill_balance = "0";
	String syriatel_bill_balance = "0";
	/**
	 * basic_* hold the checkbox states when the screen opened; final_* hold them when saved.
	 * Accounts and balances change only when the two differ.
	 */
	public boolean basic_state;
	public boolean final_state;
	public boolean basic_moajal;
    public boolean final_moajal;
	String condition = "" ;
	String transfer_id = "" ;
	public ShopsDatabaseHelper db=new ShopsDatabaseHelper(this);
	String secretCode = "";
    
	/**
	 * populate information from table transfer according 
	 * to the selected row
	 */
    protected void onCreate(Bundle savedInstanceState)
    {
    		super.onCreate(savedInstanceState);
            
            setContentView(R.layout.transfer_detail1);
            setTitle("التفاصيل");
            
           //secret code for edit
            secretCode = db.getPassword() ; 
            
            Intent intent = getIntent(); 
            condition = intent.getStringExtra("condition");
            transfer_id = intent.getStringExtra("transfer_id");
            
            Log.d("Transfer_details", "condition="+condition+" ,transfer_id="+transfer_id);
            
    		 // transfer_id comes from the starting intent and is used for both the lookup and the
    		 // later update.
    		 transfer = db.getTransferById(transfer_id);
    		 
    		 //1_WARDIA
    		 TextView wardia = (TextView) findViewById(R.id.wardia);
    		 wardia.setText(""+transfer.getWardia());
    		 
    		 //2_NAME
    		 TextView name = (TextView) findViewById(R.id.name);
    		 
    		 	//check if exist
		   		  if(transfer.getClientName() == null || transfer.getClientName().equals(""))
		   		  {
		   			name.setText("غير معروف");
		   		  }
		   		  else
		   		  {
		   			  // A client name of the form "name##12" shows "name" here; the part after ##
		   			  // is the customer id used when the account is updated.
		   			  if( transfer.getClientName().indexOf("##")>-1 )
		   			  {
		   				  String[] name_account = transfer.getClientName().split("##");
		   				  name.setText(name_account[0]);
		   			  }
		   			  else
		   			  {
		   				name.setText(transfer.getClientName());
		   			  }
		   			    
		   		  }
		   		  
    		 //3_NUMBER 
    		 TextView number = (TextView) findViewById(R.id.number);
    		 number.setText(transfer.getNumber());
    		 
    		 //4_BALANCE
    		 TextView balance = (TextView) findViewById(R.id.balance);
    		 balance.setText(""+transfer.getBalance());
    		 
    		 //5_PRICE
    		 TextView price = (TextView) findViewById(R.id.price);
    		 price.setText(""+transfer.getPrice());
    		 
    		 //6_NETWORK_LOGO
    		 TextView network_logo = (TextView) findViewById(R.id.network_logo);
    		 // Network 0 shows "Syriatel" and any other value shows "MTN"; update compares against
    		 // these same labels.
    		 if(transfer.getNetwork() == 0)
    			 network_logo.setText("Syriatel");
    		 else
    			 network_logo.setText("MTN");
    		 
    		 //7_OPERATION
    		 TextView operation = (TextView) findViewById(R.id.operation);
    		 // Operation 0 shows "تحويل", 1 shows "فاتورة", 2 shows "DSL", and any other value
    		 // leaves the default text. update compares the operation text rather than the stored
    		 // code, so these labels must match the ones it compares with.
    		 if(transfer.getOperation() == 0)
    			 operation.setText("تحويل");
    		 else if(transfer.getOperation() == 1)
    			 operation.setText("فاتورة");
    		 else if(transfer.getOperation() == 2)
    			 operation.setText("DSL");

    		 //8_RESPONSE
    		 TextView response = (TextView) findViewById(R.id.response);
    		 response.setText(""+transfer.getNetworkResponse());
    		 
    		 //9_NOTE
    		 EditText note = (EditText) findViewById(R.id.note);
    		 note.setText(transfer.getNote());
    		 
    		 //10_DATE_TIME
    		 TextView dateTime = (TextView) findViewById(R.id.dateTime);
    		 dateTime.setText(transfer.getDate()+" / "+transfer.getTime());

    		//11_MOAJAL
       		CheckBox later = (CheckBox)findViewById(R.id.moajal);
       		if(transfer.isLater()==1)
       		{
       			later.setChecked(true);
       			basic_moajal = true;
       		}
       		else
       		{
       			basic_moajal = false;
       		}

   		 //12_DONE
   		 CheckBox done = (CheckBox) findViewById(R.id.done);
   		 // Both 1 and 2 count as done; saving with the box checked stores 1, so a stored 2 becomes
   		 // 1.
   		 if(transfer.isDone()==1 || transfer.isDone()==2)
   		 {
   			 done.setChecked(true);
   			 basic_state = true;
   		 }
   		 else
   			 basic_state = false;
    		 
    		 
   		//get balances from database
     		String[] balances = db.getBalances();
     		Log.d("", ""+balances);
     		
     		// If getBalances returns null, the four balance fields stay "0", as the sale reads a
     		// missing record. Null entries inside the array are read as "0" too.
     		if(balances != null)
     		{
     			if(balances[1] != null){
     				mtn_transfer_balance = balances[1];
     			}
     			else{
     				mtn_transfer_balance = "0";
     			}
     			
     			if(balances[2] != null){
     				syriatel_transfer_balance = balances[2];
     			}
     			else{
     				syriatel_transfer_balance = "0";
     			}
     			
     			if(balances[3] != null){
     				mtn_bill_balance = balances[3];
     			}
     			else{
     				mtn_bill_balance = "0";
     			}
     			
     			if(balances[4] != null){
     				syriatel_bill_balance = balances[4];
     			}
     			else{
     				syriatel_bill_balance = "0";
     			}
     		}

    }//onCreate

    /**
     * first we make sure if the secret code that was entered same as of the edit text so edit the table (Note, moajal, done)
     * in transfer table, then we add the price to or subtract it from the selected customer account
     * when the Moajal checkbox changed, and update the balances when the done checkbox changed.
     * if the secret code is not the same, we will show a toast message
     * @param view
     */
    public void update(View view)
    {
    	//get prompt2 view
	    LayoutInflater li = LayoutInflater.from(this);
	    // Nothing is saved until the typed code matches the stored password; a wrong code shows a
	    // toast and leaves the dialog open.
	    View promptsView = li.inflate(R.layout.prompt2, null);
	    final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
	 
	    Button add = (Button) promptsView.findViewById(R.id.btnAdd1);
		Button cancel = (Button) promptsView.findViewById(R.id.btnAdd2);
	    final EditText userInput = (EditText) promptsView.findViewById(R.id.userInput);
		
	    
	    add.setOnClickListener(new View.OnClickListener() {
			@Override
        	public void onClick(View v) {
            	
				Log.d("yessss", userInput.getText().toString());
            	// This is an exact, case-sensitive comparison with the stored password.
            	if(userInput.getText().toString().equals(secretCode))
            {
            	//final values
            	int final_done_state = 0;
            	int final_moajal_state = 0;
            	final EditText note = (EditText) findViewById(R.id.note);
            	CheckBox done = (CheckBox) findViewById(R.id.done);
             	CheckBox moajal = (CheckBox) findViewById(R.id.moajal);
            	
             	if(done.isChecked())
             	{
             		final_state = true;
             		final_done_state = 1;
             	}
             	else
             	{
             		final_state = false;
             	}
             	
             	if(moajal.isChecked())
             	{
             		final_moajal = true;
             		final_moajal_state = 1;
             	}
             	else
             	{
             		final_moajal = false;
             	}
             	
            	// The transfer is saved first, even when the account or balance steps that follow
            	// throw.
            	db.updateTransferNote(transfer_id, note.getText().toString(), final_moajal_state, final_done_state);
            	
                // The account moves only when moajal changed: account 500 with price 200 becomes
                // 700 when checked, and back to 500 when unchecked.
                if(basic_moajal != final_moajal)
                {
                	//if the current state is moajal
                	//we will add the price to the customer account
                	if(final_moajal)
                	{
                		//check if the customer was selected
                		if(transfer.getClientName()!=null && !transfer.getClientName().equals(""))
                		{
                			//that means that we have an additional field in the transfer table
                			//that has our selected client information
                			if( transfer.getClientName().indexOf("##")>-1 )
                			{
                				String[] parts = transfer.getClientName().split("##");
                				Customer customer = db.getCustomerById(parts[1]);
                				// parts[1] is the text after ##. A name ending in ## splits into
                				// one element, because String.split drops trailing empty strings.
                				int customer_account = Integer.parseInt(customer.getAccount());
                				//add the transfer.price to the customer account
                				customer_account += transfer.getPrice();
                				//update the customer account for the database
                				db.updateCustomerAccount(""+customer.getCustomerId(),""+customer_account);
                			}
                		}
                	}
                	//if the current state not moajal
                	//we will subtract the price from the customer account
                	else
                	{
                		//check if the customer was selected
                		if(transfer.getClientName()!=null && !transfer.getClientName().equals(""))
                		{
                			//that means that we have an additional field in the transfer table
                			//that has our selected client information
                			if( transfer.getClientName().indexOf("##")>-1 )
                			{
                				String[] parts = transfer.getClientName().split("##");
                				Customer customer = db.getCustomerById(parts[1]);
                				int customer_account = Integer.parseInt(customer.getAccount());
                				//subtract the transfer.price from the customer account
                				customer_account -= transfer.getPrice();
                				//update the customer account for the database
                				db.updateCustomerAccount(""+customer.getCustomerId(),""+customer_account);
                			}
                		}
                	}
                }
                
                // Balances change only when done was toggled, not on every save.
                if(basic_state==final_state)
                {
                	Log.d("", "basic_state:"+basic_state+" final_state:"+final_state);
                }
                else
                {
                	//compute the new value

                	
                	Log.d("", "basic_state:"+basic_state+" final_state:"+final_state);
                	
                	// The amount comes from the displayed balance text, which is why the labels
                	// set in onCreate control which branch runs.
                	TextView transfer_balance = (TextView) findViewById(R.id.balance);
                    TextView network_logo = (TextView) findViewById(R.id.network_logo);
               	    TextView operation = (TextView) findViewById(R.id.operation);
               	    //if the new state is done, subtract the operation from the appropriate balance
               	    if(final_state == true)
               	    {
               	       // At most one of the four network and operation pairs matches. Any other
               	       // pair leaves the balances unchanged.
               	       if(network_logo.getText().toString().equals("MTN") && operation.getText().toString().equals("تحويل"))
               	       {
               	    	   int new_mtn_transfer_balance = 0;
               	    	   // Example: an MTN transfer balance of 1000 and a transfer balance of
               	    	   // 250 give 750.
               	    	   new_mtn_transfer_balance = Integer.parseInt(mtn_transfer_balance) - Integer.parseInt(""+transfer_balance.getText());
         			       // Clear then insert replaces the single balance record with id 1,
         			       // carrying the other three balances over unchanged.
         			       db.clearBalances();
               	    	   db.insertBalance(new BalanceRecord(1, ""+new_mtn_transfer_balance, syriatel_transfer_balance, mtn_bill_balance, syriatel_bill_balance));
               	       }
               	       else if(network_logo.getText().toString().equals("Syriatel") && operation.getText().toString().equals("تحويل"))
               	       {
               	    	   int new_syriatel_transfer_balance = 0;
               	    	   new_syriatel_transfer_balance = Integer.parseInt(syriatel_transfer_balance) - Integer.parseInt(""+transfer_balance.getText());
         			      db.clearBalances();
               	    	  db.insertBalance(new BalanceRecord(1, mtn_transfer_balance, ""+new_syriatel_transfer_balance, mtn_bill_balance, syriatel_bill_balance));
               	       }
               	       else if(network_logo.getText().toString().equals("MTN") && operation.getText().toString().equals("فاتورة"))
               	       {
               	    	   int new_mtn_bill_balance = 0;
               	    	   new_mtn_bill_balance = Integer.parseInt(mtn_bill_balance) - Integer.parseInt(""+transfer_balance.getText());
         			       db.clearBalances();
               	    	   db.insertBalance(new BalanceRecord(1, mtn_transfer_balance, syriatel_transfer_balance, ""+new_mtn_bill_balance, syriatel_bill_balance));
               	       }
               	       else if(network_logo.getText().toString().equals("Syriatel") && operation.getText().toString().equals("فاتورة"))
               	       {
               	    	   int new_syriatel_bill_balance = 0;
               	    	   new_syriatel_bill_balance = Integer.parseInt(syriatel_bill_balance) - Integer.parseInt(""+transfer_balance.getText());
         			       db.clearBalances();
               	    	   db.insertBalance(new BalanceRecord(1, mtn_transfer_balance, syriatel_transfer_balance, mtn_bill_balance, ""+new_syriatel_bill_balance));
               	       }
               	    }
               	    //if the new state is unDone(undo), add the operation back to the balance
               	    else
               	    {
               	       // Undoing done adds the amount back, reversing the subtraction above: 750 +
               	       // 250 returns to 1000.
               	       if(network_logo.getText().toString().equals("MTN") && operation.getText().toString().equals("تحويل"))
               	       {
               	    	   int new_mtn_transfer_balance = 0;
               	    	   new_mtn_transfer_balance = Integer.parseInt(mtn_transfer_balance) + Integer.parseInt(""+transfer_balance.getText());
         			       db.clearBalances();
               	    	   db.insertBalance(new BalanceRecord(1, ""+new_mtn_transfer_balance, syriatel_transfer_balance, mtn_bill_balance, syriatel_bill_balance));
               	       }
               	       else if(network_logo.getText().toString().equals("Syriatel") && operation.getText().toString().equals("تحويل"))
               	       {
               	    	   int new_syriatel_transfer_balance = 0;
               	    	   new_syriatel_transfer_balance = Integer.parseInt(syriatel_transfer_balance) + Integer.parseInt(""+transfer_balance.getText());
         			       db.clearBalances();
               	    	   db.insertBalance(new BalanceRecord(1, mtn_transfer_balance, ""+new_syriatel_transfer_balance, mtn_bill_balance, syriatel_bill_balance));
               	       }
               	       else if(network_logo.getText().toString().equals("MTN") && operation.getText().toString().equals("فاتورة"))
               	       {
               	    	   int new_mtn_bill_balance = 0;
               	    	   new_mtn_bill_balance = Integer.parseInt(mtn_bill_balance) + Integer.parseInt(""+transfer_balance.getText());
         			       db.clearBalances();
               	    	   db.insertBalance(new BalanceRecord(1, mtn_transfer_balance, syriatel_transfer_balance, ""+new_mtn_bill_balance, syriatel_bill_balance));
               	       }
               	       else if(network_logo.getText().toString().equals("Syriatel") && operation.getText().toString().equals("فاتورة"))
               	       {
               	    	   int new_syriatel_bill_balance = 0;
               	    	   new_syriatel_bill_balance = Integer.parseInt(syriatel_bill_balance) + Integer.parseInt(""+transfer_balance.getText());
         			       db.clearBalances();
               	    	   db.insertBalance(new BalanceRecord(1, mtn_transfer_balance, syriatel_transfer_balance, mtn_bill_balance, ""+new_syriatel_bill_balance));
               	       }
               	    }
                }

            	Toast.makeText(Transfer_details.this, "تم التعديل بنجاح", Toast.LENGTH_LONG).show();
            	// The list reopens with the same condition it was started with.
            	Intent intent = new Intent(Transfer_details.this, TransferActivity.class);
            	intent.putExtra("condition", condition);
            	startActivity(intent);
            	alertDialog.dismiss();
            	
            }
            else
            {
            	Toast.makeText(Transfer_details.this, "كلمة المرور خاطئة", Toast.LENGTH_LONG).show();
            }//else
           }//onClick  
	    });
	    
	    cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				alertDialog.dismiss();
			}
		});

	    alertDialog.setView(promptsView);
	    alertDialog.show();
    	
	    
	    
    }//update

}//class
