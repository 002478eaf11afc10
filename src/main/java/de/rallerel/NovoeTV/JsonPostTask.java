/*
 * Runs one HTTP POST on a background thread and hands the parsed JSON reply to an AccountService
 * callback. The constructor fixes the URL and RequestType. send stores a cookie store and starts
 * the AsyncTask with that URL. onPreExecute picks a progress message by request type and may show
 * a cancelable dialog, and doInBackground posts and parses. onPostExecute or onCancelled then
 * dismisses the dialog, and only onPostExecute calls the callback. A cookie store passed to send
 * is reused; when none was given, the client's own store is kept after a reply with a body so
 * getCookies can hand it to the next task.
 */
package de.rallerel.NovoeTV;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import de.rallerel.NovoeTV.service.AccountService;

public class JsonPostTask extends AsyncTask<String, Void, JSONObject> {
	/**
	 * Supplies the Context for resources and dialogs, and receives the task and its result in
	 * onPostExecute.
	 */
	private AccountService callback;
	/**
	 * Null until send supplies a store or a reply with a body fills it from the HTTP client.
	 */
	private CookieStore cookies = null;
	private String url = "";
	private RequestType urlType;
	/**
	 * Set only in onPreExecute, and cleared after dismissal in onPostExecute or onCancelled.
	 */
	private ProgressDialog progressDialog = null;
	
	/**
	 * Built once at class load; index 15 is appended to stream URLs, and several other entries
	 * serve as dialog text when no Resources are available.
	 */
	private static final String[] messages = {
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars(""))
	};

	public JsonPostTask(AccountService _callback, RequestType _urlType, String _url)
	{
		this.url = _url;
		this.callback = _callback;
		this.urlType = _urlType;
		this.progressDialog = null;
		// stream URLs may get extra parameters appended
		if ((_urlType == RequestType.URL) || (_urlType == RequestType.URL_ARCHIVE) || (_urlType == RequestType.URL_SEEK)) {
			// Runs only when the extra feature setting is on for the callback's context; which
			// text is appended depends on what the URL already contains, and messages[15] is added
			// after either branch.
			if (AppSettings.isExtraFeatureEnabled(_callback.getContext())) {
				if (this.url.contains("")) {
					this.url = this.url + "";
				}
				else {
					this.url = this.url + "";
				}
				this.url = this.url + messages[15];
			}
		}
	}
	
	/**
	 * Joins all lines with a newline after each; a null stream or an IOException yields the
	 * initial value of data, so the result is never null.
	 */
	private String readStream(InputStream is) {
	    String data = "";
	    if (is == null) {
	        return data;
	    }
	    try {
	        String line = "";
	        BufferedReader rd = new BufferedReader(new InputStreamReader(is));
	        StringBuilder sb = new StringBuilder();

	        while ((line = rd.readLine()) != null) {
	            sb.append(line + "\n");
	        } 
	        is.close();

	        data = sb.toString();
	    }
	    catch(IOException e) {
	    }
	    
	    return data;
	}

	/**
	 * The callback gets the task itself in onRequestComplete and can use this to tell which kind
	 * of request finished.
	 */
	public RequestType getUrlType()
	{
		return this.urlType;
	}
	
	@Override
	protected JSONObject doInBackground(String... uri) {
		JSONObject json_result = null;
        // send passes the url field as the only argument.
        String url = uri[0];
        
        Logger.info(url);
        // Each call builds a fresh client; a cookie store given to send is installed so session
        // cookies carry over between tasks.
        HttpClient httpclient = new DefaultHttpClient();
        if (cookies != null) {
        	((DefaultHttpClient) httpclient).setCookieStore(cookies);
        }
    	HttpPost request = null;
        
        // A malformed URL makes HttpPost throw IllegalArgumentException, which leaves request null
        // and the task result null.
        try {
			request = new HttpPost(url);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
        if (request != null) {
	        HttpResponse response = null; 
	        // Any failure in execute is logged and leaves response null, so the task ends with a
	        // null result.
	        try {
				response = httpclient.execute(request);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			if (response != null) {
		        HttpEntity resEntity = response.getEntity(); 
		        
		        if (resEntity != null) {
					InputStream is = null;
					try {
						is = resEntity.getContent();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Text that is not a JSON object makes the JSONObject constructor throw, which
					// is logged and leaves the result null.
					String strResult = readStream(is);
					if (strResult != null) {
						try {
							json_result = new JSONObject(strResult);
						} catch (JSONException e) {
							e.printStackTrace();
						}	
					}
			        if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
			        }	
	        
			        // Only a task started without a store keeps the client's store, so getCookies
			        // then returns the cookies from this reply.
			        CookieStore cs = ((DefaultHttpClient) httpclient).getCookieStore();
			        if (cookies == null) {
			        	cookies = cs;
			        }
		        }
			}
        }
        // Releases this call's connections; nothing is pooled across tasks because each call
        // creates its own client.
        httpclient.getConnectionManager().shutdown();
        return json_result;
	}
	
	
	public void setUrlType(RequestType _urlType)
	{
		this.urlType = _urlType;
	}

	/**
	 * An AsyncTask runs at most once, so each instance can be sent only one time; passing null
	 * starts the request without cookies.
	 */
	public void send(CookieStore _cookies)
	{
		this.cookies = _cookies;
		execute(url);
	}
	
    /**
     * Runs on the UI thread; dialog errors are swallowed so the callback always runs, even with a
     * null result. InterruptedException and JSONException from the callback are only logged.
     */
    protected void onPostExecute(JSONObject result) {
 		try {
	    	if (progressDialog != null) {
	    		progressDialog.dismiss();
	    	}
		}
		catch(Exception ex)
		{
			
		}
    	progressDialog = null;
			
    	try {
			callback.onRequestComplete(this, result);
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }

    
    protected void onProgressUpdate(Void... values) {
    	super.onProgressUpdate(values);
    }
    
    /**
     * Pass this to the next task's send; it is null if none was given and no reply body arrived.
     */
    public CookieStore getCookies()
    {
    	return this.cookies;
    }
    
    
    /**
     * Closes the dialog without calling the callback, so a cancelled request reports nothing to
     * the AccountService.
     */
    protected void onCancelled() 
    {
		try {
	    	if (progressDialog != null) {
	    		progressDialog.dismiss();
	    	}
    	}
    	catch (Exception ex)
    	{
    		
    	}
    	progressDialog = null;
		
    }
    
    /**
     * Takes the dialog text from string resources when the callback has a Context, and otherwise
     * from the messages table.
     */
    protected void onPreExecute()
    {
    	String msg = "";
    	boolean showProgress = true;
    	Resources r = null;
    	if (callback.getContext() != null) {
    		r = callback.getContext().getResources();
    	}
    	
    	// Login, logout, channel lists, favorites, stream URLs, EPG search and VOD loads show a
    	// dialog, while settings reads and writes and EPG fetches stay silent. Unlisted types fall
    	// to default, keep showProgress true and show msg at its initial value.
    	switch (urlType)
    	 {
    	case LOGIN:
    		showProgress = true;
    		if (r != null) {
    			msg = r.getString(R.string.msg_login);
        	}
    		else {
    			msg = messages[0];
    		}
    		break;
    	
    	case LOGOUT:
    		showProgress = true;
    		if (r != null) {
        		msg = r.getString(R.string.msg_logout);
    		}
    		else {
    			msg = messages[1];
    		}
    		break;
    	case VOD_GENRES:
    		showProgress = true;
    		if (r != null) {
        		msg = r.getString(R.string.msg_vod_get_genres);
    		}
    		else {
    			msg = messages[2];
    		}
    		break;
    	case CHANNEL_LIST: case CHANNEL_LIST_FIRST_TIME: case UPDATE_CHANNEL_LIST: case CHANNEL_LIST_FULL:
    		showProgress = true;
    		if (r != null) {
	    		msg = r.getString(R.string.msg_load_channel_list);
    		}
    		else {
    			msg = messages[14];
    		}
    		break;
    	case SETTINGS_GET_BITRATE: case SETTINGS_GET_CACHING: case SETTINGS_GET_STREAM_SERVER: case SETTINGS_GET_TIMESHIFT: case SETTINGS_GET_TIMEZONE:
    		showProgress = false;
    		if (r != null) {
	    		msg = r.getString(R.string.msg_get_settings);
    		}
    		else {
    			msg = messages[5];
    		}
    		break;

    	case SETTINGS_SET_PARENT_CODE: case SETTINGS_SET_STREAM_SERVER:
    		showProgress = false;
    		if (r != null) {
	    		msg = r.getString(R.string.msg_set_settings);
    		}
    		else {
    			msg = messages[13];
    		}
    		break;
    	case FAVORITES_GET:
    		showProgress = true;
    		if (r != null) {
	    		msg = r.getString(R.string.msg_get_favorites);
    		}
    		else {
    			msg = messages[4];
    		}
    		break;
    	case URL:
    	case URL_ARCHIVE:
    	case URL_SEEK:
    	case VOD_FILM_URL:
    		showProgress = true;
    		if (r != null) {
    			msg = r.getString(R.string.msg_get_url_loading);
    		}
    		else {
    			msg = messages[6];
    		}
    		break;
    	case EPG_SEARCH:
    		showProgress = true;
    		if (r != null) {
    			msg = r.getString(R.string.msg_search_epg);
    		}
    		else {
    			msg = messages[12];
    		}
    		break;
    	case EPG: case EPG_NO_DATABASE: case EPG3:
    	case EPG_SILENT: case EPG_CURRENT:
    		showProgress = false;
    		if (r != null) {
    			msg = r.getString(R.string.msg_epg);
    		}
    		else {
    			msg = messages[10];
    		}
    		break;
    	case VOD_LIST: case VOD_FILM_DATA:
    		showProgress = true;
    		if (r != null) {
    			msg = r.getString(R.string.msg_vod_get_video_list);
    		}
    		else {
    			msg = messages[7];
    		}
    	    break;
    	default:
    		
    	}
    	
        Context context = callback.getContext();
        // Without a Context no dialog appears; setCancelable lets the user close it with Back.
        if ((context != null) && (showProgress) )
        {        
			progressDialog = ProgressDialog.show(callback.getContext(), "", msg);
			progressDialog.setCancelable(true);
        }
    }

	/**
	 * Copies the string; a one-character string first has that character XORed with 97 (96 + 1).
	 */
	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 96 + 1;
		}
		return chars;
	}

	// XOR-decodes an entry of the obfuscated message table
	private static String decode(char[] chars) {
		for (int i = 0, n = chars.length; i < n; i++) {
			char x = chars[i];
			char key;
			// The key cycles every five characters, 68, 35, 28, 58, 97; for example index 7 gives
			// 7 % 5 = 2 and uses key 28.
			switch (i % 5)	{
			case 1 :
					key = 35;
					break;
				case 2 :
					key = 28;
					break;
				case 3 :
					key = 58;
					break;
				case 4 :
					key = 97;
					break;
				default :
					key = 68;
					break;
			}
			chars[i] = (char) (key ^ x);
		}

		// intern returns the canonical shared instance, so equal results are the same object.
		return new String(chars).intern();
	}
}
