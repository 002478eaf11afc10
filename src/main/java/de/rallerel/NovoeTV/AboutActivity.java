package de.rallerel.NovoeTV;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import de.rallerel.NovoeTV.service.AccountService;

public class AboutActivity extends Activity {

	@Override
	public void onBackPressed() {
	    // Back opens ExitDialog instead of the default finish.
	    new ExitDialog(this,this).show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, or Android throws an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);		
	    super.onCreate(savedInstanceState);
	    
	    setContentView(R.layout.about_layout);
	    AccountService service = AccountService.getInstance();
	    TextView tv = null;
	    tv = (TextView)findViewById(R.id.prgName);
	    if (tv != null) {
	    	// The name and version are joined with " v"; if the version lookup fails, the text
	    	// ends in a bare "v".
	    	String s = String.format("%s v%s",getResources().getString(R.string.app_name),getVersionName(this));
	    	tv.setText(s);
	    }
	    // Unlike prgName, these views are not null-checked, so the layout must contain these ids.
	    tv = (TextView)findViewById(R.id.wndUserID);
	    tv.setText(String.format("%s %s",getResources().getString(R.string.user_id),service.getUserId()));
	    tv = (TextView)findViewById(R.id.wndPacketName);
	    tv.setText(String.format("%s %s",getResources().getString(R.string.packet_name),service.getPacketName()));
	    tv = (TextView)findViewById(R.id.wndExpired);
	    tv.setText(String.format("%s %s",getResources().getString(R.string.packet_valid),service.getPacketExpiry()));
	    
	    ImageView iv = (ImageView) findViewById(R.id.logo);	    
	    
	    if( iv != null)
	    {	    
	    	iv.setOnClickListener(new UrlOpenClickListener(this));
	    }
	
	    tv = (TextView) findViewById(R.id.copyright_text);
	    // LinkMovementMethod lets links inside the text respond to touches.
	    tv.setMovementMethod(LinkMovementMethod.getInstance());
	    tv.setOnClickListener(new HelpLinkClickListener(this));
	}
	
	
	// Returns the installed version name, or an empty string if the package is not found
	String getVersionName(Context context){
	    String s = "";
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			s = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		
		}
		return s;
	}
	

	
}
