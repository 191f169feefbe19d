/*
 * Screen that changes one stored amount: it adds to a balance, sets a balance, or sets a price or
 * low limit for one of four kinds. onCreate loads three four-slot rows from ShopsDatabaseHelper
 * (balances, prices, low limits) into twelve String fields, with "0" for any missing value. It
 * then reads the "type" and "balance_type" extras to pick the title, the button text and the value
 * shown in the edit field. The save listener checks the text and rebuilds the whole affected row
 * from those cached fields, with only the chosen slot changed. It writes the row by clearing the
 * table and then inserting, and then opens BalancesActivity.
 */
package com.sylaren.bres;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class AddEditBalanceActivity extends Activity {
	
	/**
	 * One helper instance, built with this activity as its argument, serves both the reads in
	 * onCreate and the writes in the save listener.
	 */
	public ShopsDatabaseHelper balanceDatabase = new ShopsDatabaseHelper(this);
	EditText amountEdit;
	Button saveButton;
	/**
	 * Set from the "type" extra: "add", "edit_price" and "edit_low" are handled by name, and any
	 * other value is treated as a direct balance edit.
	 */
	String actionType = "";
	/**
	 * Set from the "balance_type" extra; one of mosbak_mtn, mosbak_syriatel, lahek_mtn or
	 * lahek_syriatel selects the slot, and any other value matches no branch.
	 */
	String balanceKind = "";
	/**
	 * Cached copies of the stored rows; on save the three slots that are not being changed are
	 * written back from these fields, not read again.
	 */
	String mosbakMtnBalance,mosbakSyriatelBalance,lahekMtnBalance,lahekSyriatelBalance;
	String mosbakMtnPrice,mosbakSyriatelPrice,lahekMtnPrice,lahekSyriatelPrice;
	String mosbakMtnLow,mosbakSyriatelLow,lahekMtnLow,lahekSyriatelLow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_edit_balance);
		
		saveButton = (Button)findViewById(R.id.save_balance);
		amountEdit = (EditText)findViewById(R.id.add_balance_edit);
		
		
		
		// Slots 1 to 4 of each returned array map, in order, to mosbak_mtn, mosbak_syriatel,
		// lahek_mtn and lahek_syriatel. A null array or null slot becomes "0", so the add path can
		// still parse an old balance from a table that was never filled.
		String returnBalance[] = balanceDatabase.getBalances();
		Log.d("bb1 :" ,""+returnBalance);
		if(returnBalance != null){
			if(returnBalance[1] != null){
				mosbakMtnBalance = returnBalance[1];
			}else{
				mosbakMtnBalance = "0";
			}
			if(returnBalance[2] != null){
				mosbakSyriatelBalance = returnBalance[2];
			}else{
				mosbakSyriatelBalance = "0";
			}
			if(returnBalance[3] != null){
				lahekMtnBalance = returnBalance[3];
			}else{
				lahekMtnBalance = "0";
			}
			if(returnBalance[4] != null){
				lahekSyriatelBalance = returnBalance[4];
			}else{
				lahekSyriatelBalance = "0";
			}
			Log.d("bb2 :" ,returnBalance[1] +" " + returnBalance[2] + " " + returnBalance[3] + " " + returnBalance[4]);
		}else{
			mosbakMtnBalance = "0";
			mosbakSyriatelBalance = "0";
			lahekMtnBalance = "0";
			lahekSyriatelBalance = "0";
		}
		

		// Prices use the same slot order and the same "0" default as balances.
		String returnPrice[] = balanceDatabase.getBalancePrice();
		if(returnPrice != null){
				if(returnPrice[1] != null){
					mosbakMtnPrice = returnPrice[1];
				}else{
					mosbakMtnPrice = "0";
				}
				if(returnPrice[2] != null){
					mosbakSyriatelPrice = returnPrice[2];
				}else{
					mosbakSyriatelPrice = "0";
				}
				if(returnPrice[3] != null){
					lahekMtnPrice = returnPrice[3];
				}else{
					lahekMtnPrice = "0";
				}
				if(returnPrice[4] != null){
					lahekSyriatelPrice = returnPrice[4];
				}else{
					lahekSyriatelPrice = "0";
				}
		}else{
			mosbakMtnPrice ="0";
			mosbakSyriatelPrice ="0";
			lahekMtnPrice ="0";
			lahekSyriatelPrice ="0";
		}
		
		// Low limits use the same slot order and "0" default; they are later saved through the
		// BalancesPrices type as well.
		String returnLow[] = balanceDatabase.getBalanceLow();
		if(returnLow != null){
				if(returnLow[1] != null){
					mosbakMtnLow = returnLow[1];
				}else{
					mosbakMtnLow ="0";
				}
				if(returnLow[2] != null){
					mosbakSyriatelLow = returnLow[2];
				}else{
					mosbakSyriatelLow ="0";
				}
				if(returnLow[3] != null){
					lahekMtnLow = returnLow[3];
				}else{
					lahekMtnLow ="0";
				}
				if(returnLow[4] != null){
					lahekSyriatelLow = returnLow[4];
				}else{
					lahekSyriatelLow ="0";
				}
		}else{
			mosbakMtnLow = "0";
			mosbakSyriatelLow = "0";
			lahekMtnLow = "0";
			lahekSyriatelLow = "0";
		}
		
		
		
		// These extras are read only after all twelve caches are filled, because the branches
		// below copy a cached value into the edit field.
		actionType = getIntent().getStringExtra("type");
		balanceKind = getIntent().getStringExtra("balance_type");
		
		// In "add" mode the field starts empty, so the typed number is an increment; in the edit
		// modes the field is prefilled with the slot's current stored value.
		if(actionType.equals("add")){
			setTitle("اضافة رصيد:");
			this.saveButton.setText("اضافة");
		}else if(actionType.equals("edit_price")){
			setTitle("تعديل السعر:");
			this.saveButton.setText("تعديل");
			if(balanceKind.equals("mosbak_mtn")){
				this.amountEdit.setText(mosbakMtnPrice);
			}else if(balanceKind.equals("mosbak_syriatel")){
				amountEdit.setText(mosbakSyriatelPrice);
			}else if(balanceKind.equals("lahek_mtn")){
				amountEdit.setText(lahekMtnPrice);
			}else if(balanceKind.equals("lahek_syriatel")){
				amountEdit.setText(lahekSyriatelPrice);
			}
		}else if(actionType.equals("edit_low")){
			setTitle("تعديل الحد الأدنى:");
			this.saveButton.setText("تعديل");
			if(balanceKind.equals("mosbak_mtn")){
				this.amountEdit.setText(mosbakMtnLow);
			}else if(balanceKind.equals("mosbak_syriatel")){
				amountEdit.setText(mosbakSyriatelLow);
			}else if(balanceKind.equals("lahek_mtn")){
				amountEdit.setText(lahekMtnLow);
			}else if(balanceKind.equals("lahek_syriatel")){
				amountEdit.setText(lahekSyriatelLow);
			}
		}else{
			// Fallback for any type other than the three named ones: the field shows the current
			// balance, which will be replaced outright.
			setTitle("تعديل الرصيد:");
			this.saveButton.setText("تعديل");
			if(balanceKind.equals("mosbak_mtn")){
				this.amountEdit.setText(mosbakMtnBalance);
			}else if(balanceKind.equals("mosbak_syriatel")){
				amountEdit.setText(mosbakSyriatelBalance);
			}else if(balanceKind.equals("lahek_mtn")){
				amountEdit.setText(lahekMtnBalance);
			}else if(balanceKind.equals("lahek_syriatel")){
				amountEdit.setText(lahekSyriatelBalance);
			}
		}
		
		
		this.saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Balances are whole numbers: an amount with a point or past the int range is
				// refused before any table is cleared.
				try {
					// Empty text skips the parse and passes this check, but every branch below
					// then tests for empty text, so a save with an empty field writes nothing and
					// stays on this screen.
					if(!(""+amountEdit.getText()).equals("")) Integer.parseInt("" + amountEdit.getText());
				} catch (NumberFormatException e) {
					Toast.makeText(AddEditBalanceActivity.this, "يرجى إدخال مبلغ صحيح", Toast.LENGTH_LONG).show();
					return;
				}
				// Add mode stores the old plus the typed amount; for example, a cached "500" plus
				// a typed "250" saves "750" into that slot only.
				if(actionType.equals("add")){
					Log.d("add_balance_edit","****" + amountEdit.getText() );
					if(!(amountEdit.getText() == null || (""+amountEdit.getText()).equals("") )){
						if(balanceKind.equals("mosbak_mtn")){
							int oldAmount = Integer.parseInt(mosbakMtnBalance);
							int newAmount = Integer.parseInt("" + amountEdit.getText());
							int total = oldAmount+newAmount ;
							// The balance row is replaced as a whole: the table is cleared, then
							// one record with id 1 is inserted that holds the new total and the
							// other three cached strings.
							balanceDatabase.clearBalances();
							balanceDatabase.insertBalance(new BalanceRecord(1,"" + total, mosbakSyriatelBalance,lahekMtnBalance,lahekSyriatelBalance));
							// BalancesActivity is started on top; this activity is not finished
							// here.
							Intent intent = new Intent(AddEditBalanceActivity.this , BalancesActivity.class);
							startActivity(intent);
						}else if(balanceKind.equals("mosbak_syriatel")){
							int oldAmount = Integer.parseInt(mosbakSyriatelBalance);
							int newAmount = Integer.parseInt("" + amountEdit.getText());
							int total = oldAmount+newAmount ;
							balanceDatabase.clearBalances();
							balanceDatabase.insertBalance(new BalanceRecord(1,mosbakMtnBalance,""+total, lahekMtnBalance,lahekSyriatelBalance));
							Intent intent = new Intent(AddEditBalanceActivity.this , BalancesActivity.class);
							startActivity(intent);
						}else if(balanceKind.equals("lahek_mtn")){
							int oldAmount = Integer.parseInt(lahekMtnBalance);
							int newAmount = Integer.parseInt("" + amountEdit.getText());
							int total = oldAmount+newAmount ;
							balanceDatabase.clearBalances();
							balanceDatabase.insertBalance(new BalanceRecord(1,mosbakMtnBalance,mosbakSyriatelBalance,  ""+total, lahekSyriatelBalance));
							Intent intent = new Intent(AddEditBalanceActivity.this , BalancesActivity.class);
							startActivity(intent);
						}else if(balanceKind.equals("lahek_syriatel")){
							int oldAmount = Integer.parseInt(lahekSyriatelBalance);
							int newAmount = Integer.parseInt("" + amountEdit.getText());
							int total = oldAmount+newAmount ;
							balanceDatabase.clearBalances();
							balanceDatabase.insertBalance(new BalanceRecord(1,mosbakMtnBalance,mosbakSyriatelBalance,lahekMtnBalance, ""+total));
							Intent intent = new Intent(AddEditBalanceActivity.this , BalancesActivity.class);
							startActivity(intent);
						}
					}
				}else if(actionType.equals("edit_price")){
					if(!(amountEdit.getText() == null || (""+amountEdit.getText()).equals("") )){
						if(balanceKind.equals("mosbak_mtn")){
					// Clear then insert, as for balances, so the other three prices come from the
					// values cached when the screen opened.
					balanceDatabase.clearBalancePrice();
					balanceDatabase.insertBalancePrice(new BalancesPrices(1, "" +Integer.parseInt(amountEdit.getText().toString()) , mosbakSyriatelPrice, lahekMtnPrice, lahekSyriatelPrice));
					Intent intent = new Intent(AddEditBalanceActivity.this , BalancesActivity.class);
					startActivity(intent);
					}else if(balanceKind.equals("mosbak_syriatel")){
						balanceDatabase.clearBalancePrice();
						balanceDatabase.insertBalancePrice(new BalancesPrices(1, mosbakMtnPrice,""+ Integer.parseInt(amountEdit.getText().toString()) , lahekMtnPrice, lahekSyriatelPrice));
						Intent intent = new Intent(AddEditBalanceActivity.this , BalancesActivity.class);
						startActivity(intent);
					}else if(balanceKind.equals("lahek_mtn")){
						balanceDatabase.clearBalancePrice();
						balanceDatabase.insertBalancePrice(new BalancesPrices(1, mosbakMtnPrice,mosbakSyriatelPrice,  "" +  Integer.parseInt(amountEdit.getText().toString()), lahekSyriatelPrice));
						Intent intent = new Intent(AddEditBalanceActivity.this , BalancesActivity.class);
						startActivity(intent);
					}else if(balanceKind.equals("lahek_syriatel")){
						balanceDatabase.clearBalancePrice();
						balanceDatabase.insertBalancePrice(new BalancesPrices(1, mosbakMtnPrice,mosbakSyriatelPrice,lahekMtnPrice, ""+ Integer.parseInt(amountEdit.getText().toString())));
						Intent intent = new Intent(AddEditBalanceActivity.this , BalancesActivity.class);
						startActivity(intent);
					}
						
					}
				}else if(actionType.equals("edit_low")){
					if(!(amountEdit.getText() == null || (""+amountEdit.getText()).equals("") )){
						if(balanceKind.equals("mosbak_mtn")){
					balanceDatabase.clearBalanceLow();
					balanceDatabase.insertBalanceLow(new BalancesPrices(1, "" +Integer.parseInt(amountEdit.getText().toString()) , mosbakSyriatelLow, lahekMtnLow, lahekSyriatelLow));
					Intent intent = new Intent(AddEditBalanceActivity.this , BalancesActivity.class);
					startActivity(intent);
					}else if(balanceKind.equals("mosbak_syriatel")){
						balanceDatabase.clearBalanceLow();
						balanceDatabase.insertBalanceLow(new BalancesPrices(1, mosbakMtnLow,""+ Integer.parseInt(amountEdit.getText().toString()) , lahekMtnLow, lahekSyriatelLow));
						Intent intent = new Intent(AddEditBalanceActivity.this , BalancesActivity.class);
						startActivity(intent);
					}else if(balanceKind.equals("lahek_mtn")){
						balanceDatabase.clearBalanceLow();
						balanceDatabase.insertBalanceLow(new BalancesPrices(1, mosbakMtnLow,mosbakSyriatelLow,  "" +  Integer.parseInt(amountEdit.getText().toString()), lahekSyriatelLow));
						Intent intent = new Intent(AddEditBalanceActivity.this , BalancesActivity.class);
						startActivity(intent);
					}else if(balanceKind.equals("lahek_syriatel")){
						balanceDatabase.clearBalanceLow();
						balanceDatabase.insertBalanceLow(new BalancesPrices(1, mosbakMtnLow,mosbakSyriatelLow,lahekMtnLow, ""+ Integer.parseInt(amountEdit.getText().toString())));
						Intent intent = new Intent(AddEditBalanceActivity.this , BalancesActivity.class);
						startActivity(intent);
					}
						
					}
				}else{
					if(!(amountEdit.getText() == null || (""+amountEdit.getText()).equals("") )){
						if(balanceKind.equals("mosbak_mtn")){
						balanceDatabase.clearBalances();
							balanceDatabase.insertBalance(new BalanceRecord(1, ""+ Integer.parseInt(amountEdit.getText().toString()), mosbakSyriatelBalance,lahekMtnBalance,lahekSyriatelBalance));
							Intent intent = new Intent(AddEditBalanceActivity.this , BalancesActivity.class);
							startActivity(intent);
						}else if(balanceKind.equals("mosbak_syriatel")){
							balanceDatabase.clearBalances();
							balanceDatabase.insertBalance(new BalanceRecord(1, mosbakMtnBalance,""+Integer.parseInt(amountEdit.getText().toString()),lahekMtnBalance,lahekSyriatelBalance));
							Intent intent = new Intent(AddEditBalanceActivity.this , BalancesActivity.class);
							startActivity(intent);
						}else if(balanceKind.equals("lahek_mtn")){
							balanceDatabase.clearBalances();
							balanceDatabase.insertBalance(new BalanceRecord(1, mosbakMtnBalance,mosbakSyriatelBalance,""+Integer.parseInt(amountEdit.getText().toString()),lahekSyriatelBalance));
							Intent intent = new Intent(AddEditBalanceActivity.this , BalancesActivity.class);
							startActivity(intent);
						}else if(balanceKind.equals("lahek_syriatel")){
							balanceDatabase.clearBalances();
							balanceDatabase.insertBalance(new BalanceRecord(1, mosbakMtnBalance,mosbakSyriatelBalance,lahekMtnBalance,""+Integer.parseInt(amountEdit.getText().toString())));
							Intent intent = new Intent(AddEditBalanceActivity.this , BalancesActivity.class);
							startActivity(intent);
						}
							
						}
					
				}
			}
		});
		
	}
	
	

}
