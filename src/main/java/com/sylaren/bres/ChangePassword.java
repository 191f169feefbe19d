/*
 * Lets the user replace the stored password after typing the old one. onCreate reads the stored
 * password once into currentPassword, and the confirm handler checks the old-password field
 * against it. It then requires a non-empty new password typed the same way twice, replaces the
 * stored value through dbHelper and reads it back.
 */
package com.sylaren.bres;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class ChangePassword extends Activity {


	



	Button confirmButton , eyeButton;

	public ShopsDatabaseHelper dbHelper = new ShopsDatabaseHelper(ChangePassword.this);
	/**
	 * Cached copy of the stored password, so the old-password check needs no query; it is
	 * refreshed after each successful change.
	 */
	String currentPassword = "" ;
	EditText oldPassword ,  newPassword , confirmNewPassword ;
	boolean passwordVisible = false;
	
	/**
	 * Brings an existing MainActivity to the front instead of stacking a new one; this screen is
	 * not finished, so it stays in the task beneath it.
	 */
	@Override
	public void onBackPressed() {
		Intent i = new Intent(this, MainActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(i);
	}

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);


		confirmButton = (Button) findViewById(R.id.confirmchangepass);

		eyeButton = (Button) findViewById(R.id.eyebut);
		oldPassword = (EditText) findViewById(R.id.oldpassword);
		newPassword = (EditText) findViewById(R.id.newpassword);

		confirmNewPassword = (EditText) findViewById(R.id.confnewpassword);

		currentPassword  =  dbHelper.getPassword();

		eyeButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// passwordVisible starts false, so the first tap unmasks by dropping the password
				// variation and the next tap masks again; only the two new-password fields change,
				// and the old-password field is left as it is.
				if(!passwordVisible){
					passwordVisible=true;
					newPassword.setInputType(InputType.TYPE_CLASS_TEXT);
					confirmNewPassword.setInputType(InputType.TYPE_CLASS_TEXT);
					eyeButton.setBackgroundResource(R.drawable.eyehid);

				}else{
					passwordVisible=false;
					newPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					confirmNewPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					eyeButton.setBackgroundResource(R.drawable.eye);
				}
			}
		});



		confirmButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				if(oldPassword.getText().toString().equals(currentPassword)){
					if(!newPassword.getText().toString().equals("") && newPassword.getText().toString().equals(confirmNewPassword.getText().toString())){
						// Clears before inserting, then reads the value back into currentPassword
						// so a second change in the same visit is checked against the new
						// password. Example: new and confirm both "1234" passes; "1234" against
						// "1243", or both empty, gives the mismatch toast.
						dbHelper.clearPassword();
						dbHelper.insertPassword(newPassword.getText().toString());
						currentPassword = dbHelper.getPassword();
						Toast.makeText(ChangePassword.this, "" + "تم تغيير كلمة السر" , Toast.LENGTH_LONG).show();
						oldPassword.setText("");
						newPassword.setText("");
						confirmNewPassword.setText("");
					}
					else{
						Toast.makeText(ChangePassword.this, "" + "تأكد من تطابق كلمات السر الجديدة" , Toast.LENGTH_LONG).show();
					}
				}
				else{
					Toast.makeText(ChangePassword.this, "" + "كلمة السر القديمة غير صحيحة" , Toast.LENGTH_LONG).show();
					
				}

			}
		});
	}
}
