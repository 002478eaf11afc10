/*
 * Runs the login screen of the app: it fills the username, password and remember box from default
 * shared preferences and saves them back on login. At most once every two hours it starts a
 * background update check, and otherwise it logs in by itself when the remember flag and both
 * credentials are stored. Login goes through the shared AccountService singleton, which reports
 * back through accept(); that method either opens NovoeTVActivity or ends the process. The class
 * also downloads XML documents over HTTP, and it builds every preference key from a static string
 * table decoded when the class loads.
 */
package de.rallerel.NovoeTV;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import de.rallerel.NovoeTV.service.AccountService;
import de.rallerel.NovoeTV.service.ChannelData;
import de.rallerel.NovoeTV.service.NovoeTVActivity;

public class LoginActivity extends Activity implements ProgramCallback
{
	/**
	 * Preference keys used by index: 0 is the remember flag, 1 and 2 the saved username and
	 * password, 3 replaces spaces in URLs, 6 is the key blanked by clearStoredPreference and 7 is
	 * matched against the device model.
	 */
	private static final String[] prefKeys =
	{
		decrypt(prepareKey("")),
		decrypt(prepareKey("")),
		decrypt(prepareKey("")),
		decrypt(prepareKey("")),
		decrypt(prepareKey("")),
		decrypt(prepareKey("")),
		decrypt(prepareKey("")),
		decrypt(prepareKey(""))
	};
	
	/**
	 * Dialog id handled by onCreateDialog.
	 */
	public static final int DIALOG_DOWNLOAD = 0x0;
	private AccountService service = null;
	private TextView loginField;
	private TextView passwordField;
	private CheckBox rememberCheckBox;
	private Handler handler;	  
	public ProgressDialog progressDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Holds the skip flag as it was on entry, because the end of this method may change the
		// flag.
		boolean isTab = AppSettings.skipFlag;		
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN
		);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		SharedPreferences preferences;
		preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		String username = 
				AppSettings.cleanText(preferences.getString(prefKeys[1], ""));
		String password =
				AppSettings.cleanText(preferences.getString(prefKeys[2], ""));
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		service = AccountService.getInstance();
		initService();
		loginField = (TextView) findViewById(R.id.editText1);
		if (loginField != null) loginField.setText(username);
		loginField.setOnEditorActionListener(new LoginEnterKeyListener(this));
		passwordField = (TextView) findViewById(R.id.editText2);
		if (passwordField != null) passwordField.setText(password);
		passwordField.setOnEditorActionListener(new LoginEditorActionListener(this));
		TextView btnBuySubscription = (TextView)findViewById(R.id.subscription);
		String subscriptionText = getResources().getString(R.string.subscription);			
        SpannableString content = new SpannableString(subscriptionText);
        content.setSpan(new UnderlineSpan(), 0, subscriptionText.length(), 0);
        btnBuySubscription.setText(content);
        btnBuySubscription.setMovementMethod(LinkMovementMethod.getInstance());
        btnBuySubscription.setOnClickListener(new HelpLinkClickListener(this));
        
		rememberCheckBox = (CheckBox)findViewById(R.id.checkBox1);
		if (rememberCheckBox != null) rememberCheckBox.setChecked(
				preferences.getBoolean(prefKeys[0], false)
				);		
		handler = new Handler();
		long lastSyncTime = AppSettings.getLastSyncTime(this);
		long currentTime = System.currentTimeMillis();		
		boolean updateStarted = false;
		// 1000 * 3600 * 2 is 7,200,000 ms, so an update check runs only when the last one is more
		// than two hours old; its time is saved first, so a reopen within two hours skips it.
		if (lastSyncTime + (1000 * 3600 * 2) < currentTime)
		{
			AppSettings.saveLastSync(currentTime, this);
			this.checkUpdate();
			updateStarted = !isTab;
		}
		// Auto-login is skipped while an update check just started, unless isTab is set, in which
		// case updateStarted stays false.
		if (!updateStarted)
		{
			boolean enableRemember = preferences.getBoolean(prefKeys[0], false);
			if (username.length() > 0 && password.length() > 0 && enableRemember)
				{
					this.attemptLogin();
				}
		}
		// Clears the skip flag only when it was already set on entry.
		if (AppSettings.skipFlag) AppSettings.skipFlag = !isTab;	
	}
	
	@Override
	public void onBackPressed ()
	{
		super.onBackPressed();
		// After the default back handling finishes the activity, the whole process is ended too.
		killApp();
	}
	
	private void killApp ()
	{
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	/**
	 * Reads the fields fresh rather than the cached views, and stores the cleaned text before the
	 * network check, so credentials are saved even when offline.
	 */
	private void attemptLogin ()
	{
		SharedPreferences preferences;
		preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		Editor editor = preferences.edit();
		TextView _loginField = (TextView)this.findViewById(R.id.editText1);
		TextView _passwordField = (TextView)this.findViewById(R.id.editText2);
		String username = AppSettings.cleanText(String.valueOf(_loginField.getText()));
		String password = AppSettings.cleanText(String.valueOf(_passwordField.getText()));
		editor.putString(prefKeys[1], username);
		editor.putString(prefKeys[2], password);
		editor.commit();
		initService();
		if (!AppSettings.isNetworkConnected(this))
		{
			String text = getResources().getString(R.string.connection_error);			
			Toast.makeText(this, text, Toast.LENGTH_LONG).show();
			return;			
		}	
		if ((username.length() > 0) && (password.length() > 0))
		{
			service.setLogin(username);
			service.setPassword(password);			
			service.login();
			// A login request with both fields filled normally returns here; the result arrives
			// later through accept(). Only with the skip flag set does it go on to the error
			// toast.
			if (!AppSettings.skipFlag) return;
		}		
		String format = getResources().getString(R.string.login_error);
		// The toast names the login field when the username is empty, otherwise the password
		// field.
		String s = (username.length() == 0) ?
				getResources().getString(R.string.login) :
					getResources().getString(R.string.password);
		Toast.makeText(
				this, String.format(format, s),
				Toast.LENGTH_LONG).show();
	}
	
	public void OnLogin(View v)
	{
		LoginActivity.this.attemptLogin();		
	}
	
	/**
	 * Saves the checkbox state at once, so autoLogin and onCreate see the new remember setting.
	 */
	public void OnClickCheckbox(View v)
	{
		SharedPreferences preferences;
		preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		Editor editor = preferences.edit();
		editor.putBoolean(prefKeys[0], ((CheckBox)findViewById(R.id.checkBox1)).isChecked());
		editor.commit();
	}
	
	/**
	 * Rebinds the shared service to this activity as both context and callback; it is called on
	 * create, start, resume and before each login.
	 */
	private void initService()
	{
		service.setContext(this);
		service.setCallback(this);
	}
	
	@Override
	protected Dialog onCreateDialog(int id)
	{
		switch (id)
		{
			// The dialog is shown here as well as returned, and cannot be cancelled by the user.
			case DIALOG_DOWNLOAD:
				progressDialog = new ProgressDialog(LoginActivity.this);
				progressDialog.setMessage(getResources().getString(R.string.download_progress));
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setCancelable(false);
				progressDialog.show();
				return progressDialog;			
			default:
				return super.onCreateDialog(id);
		}
	}
	
	private void checkUpdate()
	{
		UpdateCheckThread thread = new UpdateCheckThread(this, new Handler());
		thread.start();
	}
	
	/**
	 * Returns null on an empty URL, an invalid URI, a failed request or a parse error; exceptions
	 * are printed, not thrown. On success the response stream is parsed into a DOM and then
	 * closed.
	 */
	public Document loadDocument(String url)
	{
		Document doc = null;
		if (url == null || url.equals(""))
		{
			String string = prefKeys[5];
			return doc;
		}
		// Spaces are replaced before building the URI, since new URI rejects a raw space.
		url = url.replace(" ", prefKeys[3]);
		boolean error = false;
		HttpClient client = new DefaultHttpClient();
		HttpGet request = null;
		try
			{request = new HttpGet();}
		catch (IllegalArgumentException e)
			{e.printStackTrace();}
		if (request != null)
		{
			try
			{
				request.setURI(new URI(url));
			}
			catch (URISyntaxException e)
			{
				e.printStackTrace();
				error = true;
			}
			if (error)
			{
				String string = prefKeys[4];
				return doc;
			}
			HttpEntity entity = null;
			try
			{
				HttpResponse response =
						client.execute(request);
				entity = response.getEntity();
			}
			catch (ClientProtocolException e)
			{
				error = true;
				e.printStackTrace();
			}
			catch (IOException e)
			{
				error = true;
				e.printStackTrace();
			}
			if (!error && entity != null)
			{
				InputStream in = null;
				try
					{in = entity.getContent();}
				catch (IllegalStateException e)
					{e.printStackTrace();}
				catch (IOException e)
					{e.printStackTrace();}
				DocumentBuilder docBuilder = null;
				try
				{
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					// Keep external entities of the downloaded document unresolved
					try
					{
						factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
						factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					}
					catch (ParserConfigurationException e)
					{
						factory.setExpandEntityReferences(false);
					}
					docBuilder = factory.newDocumentBuilder();
				}
				catch (ParserConfigurationException e)
					{e.printStackTrace();}
				catch (FactoryConfigurationError e)
					{e.printStackTrace();}
				if (docBuilder != null && in != null)
				try
					{doc = docBuilder.parse(in);}
				catch (SAXException e)
					{e.printStackTrace();}
				catch (IOException e)
					{e.printStackTrace();}				
				// The stream is closed even when parsing failed.
				if (in != null)
				{
					try
						{in.close();}
					catch (IOException e)
						{e.printStackTrace();}
				}
			}
		}
		return doc;
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		initService();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{
		// initService runs before super.onResume so the service points back at this activity
		// before it becomes active again.
		initService();
		super.onResume();
	}
	
	@Override
	protected void onActivityResult(int requestCode,
		int resultCode, Intent data)
	{
		// A result code of 0x21 from the started activity ends the process instead of returning to
		// the login screen.
		if (resultCode == 0x21)
		{
			killApp();
		}
		else super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Same check as at the end of onCreate: it logs in only when both stored credentials are
	 * non-empty and remember is set.
	 */
	public void autoLogin ()
	{
		SharedPreferences preferences;
		preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		String username = AppSettings.cleanText(preferences.getString(prefKeys[1], ""));
		String password = AppSettings.cleanText(preferences.getString(prefKeys[2], ""));
		boolean remember = preferences.getBoolean(prefKeys[0], false);		
		if (username.length() > 0 && password.length() > 0 && remember)
		{
			LoginActivity.this.attemptLogin();
		}
	}
	
	/**
	 * Lets other classes in the package reach the private clearing routine for a given activity.
	 */
	static void clearStoredPreferenceFor (LoginActivity activity)
	{
		activity.clearStoredPreference();
	}
	
	private void clearStoredPreference ()
	{
		Editor editor;
		String model = AppSettings.getDeviceModel().toLowerCase().trim();
		int version = AppSettings.getAppVersionCode(this);
		// For version codes below 24 the value under key 6 is set to an empty string on every
		// path, whatever the device model is.
		if (version < 24)
		{
			SharedPreferences preferences;
			preferences = PreferenceManager.getDefaultSharedPreferences(this);
			editor = preferences.edit();
			if (!model.contains(prefKeys[7])) editor.putString(prefKeys[6], "");
			else
			{
				editor.putString(prefKeys[6], "");
				if (AppSettings.skipFlag) editor.putString(prefKeys[6], "");			
			}
			editor.commit();
		}
		// The version is read again and checked on its own: for version code 28 the same value is
		// blanked only on models whose lower-cased name does not contain key 7.
		version = AppSettings.getAppVersionCode(this);
		if (version == 28)
		{
			if (!model.contains(prefKeys[7]))
			{
				SharedPreferences preferences;
				preferences = PreferenceManager.getDefaultSharedPreferences(this);
				editor = preferences.edit();
				editor.putString(prefKeys[6], "");
				editor.commit();
			}
		}	
	}
	
	@Override
	public void accept(ChannelData channel)
	{ 
		Intent intent;
		String errorText;
		boolean isTab = AppSettings.skipFlag;
		// The source type's ordinal is mapped through RequestTypeMap to a case number; unmapped
		// values fall to the default and do nothing.
		switch (RequestTypeMap.requestTypeOrdinals[channel.getSourceType().ordinal()])
		{			
			case 1:
				// A missing login or an enabled channel counts as failure: the channel's tag is
				// shown, or the generic text when the tag is empty. Without isTab the method stops
				// here; with it, execution goes on to open the main activity.
				if (!service.isLoggedIn() || channel.isEnabled())
				{
					errorText = channel.getTag();
					errorText = errorText.equals("") ? 
						getResources().getString(R.string.login_failed) :
						errorText;
					Toast.makeText(this, errorText, Toast.LENGTH_LONG).show();
					if (!isTab) return;
				}
				intent = new Intent(this, NovoeTVActivity.class);
				// Request code 0; the result comes back in onActivityResult, where 0x21 ends the
				// app.
				startActivityForResult(intent, 0x0);
				// With isTab set, the process is ended right after the main activity is started.
				if (isTab) killApp();
				return;
			case 2:
				if (isTab) killApp();
				return;
			case 3:
				killApp();
				return;
			default:
				return;
		}
	}
	
	// XOR-decodes an entry of the string table
	private static String decrypt(char[] encrypted)
	{
		// Each char is XORed with one of five values chosen by its position modulo 5; for example,
		// position 7 gives 7 % 5 = 2 and uses 0x0e. The input array is changed in place.
		for (int i = 0, l = encrypted.length; i < l; i++)
		{
			char c = encrypted[i];
			switch (i % 5)
			{
				case 0:
					c ^= 0x38;
				break;
				case 1:
					c ^= 0x5f;
				break;
				case 2:
					c ^= 0x0e;
				break;
				case 3:
					c ^= 0x5f;
				break;
				default:
					c ^= 0x4a;
			}
			encrypted[i] = c;
		}
		// The decoded text is interned, so equal keys share one String instance.
		return new String(encrypted).intern();
	}
	
	private static char[] prepareKey(String _key)
	{
		char[] chars = _key.toCharArray();
		// Only a one-character input is pre-XORed with 0x4a; arrays of any other length are
		// returned unchanged.
		if (chars.length == 1) chars[0] ^= 0x4a; 
		return chars;
	}
}
