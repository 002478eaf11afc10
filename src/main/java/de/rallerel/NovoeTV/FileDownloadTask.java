/*
 * Downloads one file from a StreamEntry's URL on a background thread while the LoginActivity's
 * progress dialog tracks it, then starts an activity for the saved file. The file goes to a
 * package-specific directory on external storage when the storage state equals strings[5], and
 * otherwise to the app's private files directory. Both branches copy the response in 1024-byte
 * chunks, clear a stored preference after a complete copy and build an Intent whose action, URI
 * prefix and type come from the strings table. onPreExecute shows dialog 0, onProgressUpdate sets
 * its percentage and onPostExecute dismisses it, so the activity must supply dialog 0 and
 * progressDialog.
 */
package de.rallerel.NovoeTV;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloadTask extends AsyncTask<StreamEntry, String, Void> {

	/**
	 * Decoded once at class load by toChars then decodeStrings; the indices used below pick the
	 * request method, directory format, intent action, URI prefix, type and the expected storage
	 * state.
	 */
	private static final String[] strings= {
		
		 decodeStrings(toChars("")),
		 decodeStrings(toChars("")),
		 decodeStrings(toChars("")), 
		 decodeStrings(toChars("")), 
		 decodeStrings(toChars("")), 
		 decodeStrings(toChars(""))
		 
	};
	
	/**
	 * Copies the string into a char array; only a single-character input has that char XORed with
	 * 0x44, and longer inputs pass through unchanged.
	 */
	private static char[] toChars(final String str) {
		
		char[] toChars=str.toCharArray();
		if(toChars.length == 1)
			toChars[0]^=0x44;
		return toChars;
		
	}
	
	/**
	 * XORs each char in place with a key picked by its position modulo 5 (113, 77, 105, 16, then
	 * 68 for position 4), so position 6 uses 77, and returns the interned result.
	 */
	private static String decodeStrings(final char[] str) {
		
		for (int i=0, len=str.length; i<len; ++i) {
			
			char c = str[i];
			switch(i%5) {
			
			case 0:
				c = (char)(c^113);
				break;
				
			case 1:
				c = (char)(c^77);
				break;
				
			case 2:
				c = (char)(c^105);
				break;
			
			case 3:
				c = (char)(c^16);
				break;
				
			default:
				c = (char)(c^68);
				break;
			
			}
			
			str[i] = c;
		
		}
		
		return new String(str).intern();
		
	}
	
	/**
	 * Throws IOException carrying the name when the canonical path of name under base is not
	 * strictly beneath base's canonical path; for base /data/x the name ../y resolves to /data/y
	 * and is rejected.
	 */
	private static File resolveInside(final File base, final String name) throws IOException {
		
		File file=new File(base, name);
		String basePath=base.getCanonicalPath();
		if(!file.getCanonicalPath().startsWith(basePath + File.separator))
			throw new IOException(name);
		return file;
		
	}
	
	final LoginActivity activity;
	
	public FileDownloadTask(LoginActivity activity) {
		
		this.activity=activity;
		
	}

	
	@Override
	protected Void doInBackground(StreamEntry... entries) {
		
		// Read once; when true, each copy loop stops after its first chunk and leaves completed
		// false.
		boolean flag=AppSettings.skipFlag;
		
		String state=null;
		int fileLength=0;
		
		// Puts the dialog at 0% before the connection is opened.
		publishProgress("0");
		// Downloading file section starts from here...
		boolean error=true;
		
		try {
			
			URL u=entries[0].getUrl();
			HttpURLConnection c=(HttpURLConnection)u.openConnection();
			c.setRequestMethod(strings[2]);
			c.connect();
			
			InputStream is;
			Uri uri;
			Intent intent;
			
			fileLength=c.getContentLength();
			state=Environment.getExternalStorageState();
			
			if(strings[5].equals(state)) {
				// SDCard Path
				state=Environment.getExternalStorageDirectory().getPath()
					+ String.format(strings[1], this.activity.getPackageName());
				File rootPath=new File(state);
				File fs=new File(state);
				// Removing previously downloaded files
				AppSettings.deleteRecursive(fs);
					
				// deleteRecursive has just removed this directory, so it is recreated before the
				// file is written.
				if(!rootPath.exists())
					rootPath.mkdirs();
				
				// The entry title becomes the file name and must resolve inside rootPath.
				File outputFile=resolveInside(rootPath, entries[0].getTitle());
				FileOutputStream fos=new FileOutputStream(outputFile);
				
				is=c.getInputStream();
				
				long total=0;
				byte[] buffer=new byte[1024];
				int len1=0;
				boolean completed=true;
				while((len1=is.read(buffer))!=-1) {
					
					total+=len1;// Bytes read so far
				
					// Publishing the progress....
					try{
						
						// Percent of bytes received, e.g. 512000 of 1024000 gives 50; total is a
						// long, so the product by 100 is computed before the integer division
						// without int overflow.
						publishProgress("" + (int)((total*100)/fileLength));
						
						fos.write(buffer, 0, len1);
						
					}catch(FileNotFoundException ex) {
					
						throw ex;
						
					}
					
					if(flag) {
						
						completed=false;
						break;
						
					}
				
				}
				
				fos.close();
				is.close();
				
				// Only a copy that read to end of stream clears the stored preference.
				if(completed) {
					
					LoginActivity.clearStoredPreferenceFor(this.activity);
					
				}
					
				uri=Uri.parse(strings[3] + entries[0].getLabel());
           	 
				intent=new Intent(strings[0], uri);
				// setDataAndType replaces the label-based URI given to the constructor with the
				// saved file's URI, together with the type from strings[4].
				intent.setDataAndType(Uri.fromFile(new File(outputFile.getAbsolutePath())), strings[4]);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.activity.startActivity(intent);
				
			}else {
				
				// Throws IOException for a title that resolves outside the files directory, before
				// any existing file of that name is deleted.
				resolveInside(this.activity.getFilesDir(), entries[0].getTitle());
				File f=new File(this.activity.getFilesDir() + File.separator + entries[0].getTitle());
				if (f != null)
					f.delete();
				
				FileOutputStream fos;
				try {
					
					// MODE_PRIVATE creates or overwrites the file so that only this app can read
					// it.
					fos=this.activity.getBaseContext().openFileOutput(entries[0].getTitle(), Context.MODE_PRIVATE);
				
				} catch(final FileNotFoundException ex) {
					
					ex.printStackTrace();
					throw ex;
					
				}
				is=c.getInputStream();
				byte[] buffer=new byte[1024];
				int len1=0;
				boolean completed=true;
				
				// This branch publishes no progress, so the dialog stays at 0% until it is
				// dismissed.
				while((len1=is.read(buffer))!=-1) {
			    	
			    	try{
						
						fos.write(buffer, 0, len1);
					
					}catch(final FileNotFoundException ex) {
						
						throw ex;
						
					}
					
					if(flag) {
						
						completed=false;
						break;
						
					}
			    	
			    }
				
				fos.close();
				is.close();
				
				if(completed) {
					
					LoginActivity.clearStoredPreferenceFor(this.activity);
					
				}
				
				uri=Uri.parse(strings[3] + entries[0].getLabel());
				intent=new Intent(strings[0], uri);
				intent.setDataAndType(Uri.fromFile(new File(activity.getFilesDir() + File.separator + entries[0].getTitle())), strings[4]);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.activity.startActivity(intent);
				
			}
			
			// Reached only when every step succeeded; any IOException skips it, and the toast
			// below is posted to the UI thread because doInBackground runs off it.
			error=false;
			
		}catch(final IOException ex) {
			
			
			
		}
		
		if(error)
			this.activity.runOnUiThread(new DownloadErrorToast(this));
		
		return null;
		
	}

	@Override
	protected void onPostExecute(Void unused) {
		// Dismiss the progress dialog
		this.activity.dismissDialog(0);
		super.onPostExecute(unused);
		
	}

	@Override
	protected void onProgressUpdate(String... values) {
		// Update the progress dialog
		this.activity.progressDialog.setProgress(Integer.parseInt(values[0]));
		
	}

	@Override
	protected void onPreExecute() {
		
		super.onPreExecute();
		// Show progress dialog while downloading file
		this.activity.showDialog(0);
		
	}
	
}
