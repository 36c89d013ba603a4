/*
 * Hosts the app's HTML pages from the asset folder in one WebView and exposes this activity to
 * their script as the object Kili, so pages call the annotated methods to pass state and reach the
 * device. Page script stores ids, place, language, image and checklist choices in fields here
 * through setters, and a later page reads them back through getters, so each setter must run
 * before its matching getter. Favourites and checklists persist in private app files. Favourites
 * are read, edited and rewritten whole. Checklists are appended as CSV and indexed as HTML list
 * items in filelist.txt. Bird lists come from DatabaseHandler and return to the page as HTML
 * strings.
 */
package com.tortario.kili;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity
{
	private final static String TAG = "MainActivity";
	/**
	 * The single WebView made in onCreate; every Kili call from page script arrives through it,
	 * and its page-finished hook drives zoom, cache and map setup.
	 */
	private WebView mWebview;
	/**
	 * Replaced by a new GPSTracker on each map page load and on each getGPSTags call; nothing
	 * keeps the earlier one.
	 */
	GPSTracker gps;
	/**
	 * Filled together by setPlace; showGoogleMap puts sthalam right after geo:, where that URI
	 * scheme holds coordinates, and sthalaperu after ?q=.
	 */
	public String sthalam = "";
	public String sthalaperu = "";
	public String vivaranam = "";
	/**
	 * Caches filled by readiKo; each successful open in readiKo blanks both before reading, so
	 * loading one file also empties the other cache.
	 */
	public String myFavs = "";
	public String favIDs = "";
	/**
	 * Set together by setCheckList; myLoc plus myDat form the CSV file name that SaveCheckList
	 * writes.
	 */
	public String myCheckList = "";
	/**
	 * Results of LoadCheckList: readCheckList holds the raw file text and readChkLst the HTML
	 * table rows.
	 */
	public String readCheckList = "";
	public String readChkLst = "";
	public String readFileList = "";
	/**
	 * Checklist file that LoadCheckList opens; set by setFile, which the index entries in
	 * filelist.txt call on click.
	 */
	public String myFile = "";
	public String myImage = "";
	public String myLoc = "";
	public String myDat = "";
	public String myLng = "";
	/**
	 * Ids that page script stores through the setters and reads back on the next page; they start
	 * at zero.
	 */
	private long kiliID, groupID, jizzID;
	/**
	 * Line and field counters used only inside LoadCheckList, reset at the start of each read and
	 * each line.
	 */
	private long counter;
	private long counterOne;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView (R.layout.activity_main);
		mWebview = new WebView(this);
		// The client decides which links stay in the WebView and runs per-page setup once each
		// page finishes loading.
		mWebview.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Pages from outside the app's assets open in the browser, away from the Kili object.
				if (!url.startsWith("file:///android_asset/"))
				{
					openBrowser(url);
					return true;
				}
				return  false;
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				// indexOf above 1 means the name occurs past the first two characters, which holds
				// for any asset URL because the asset prefix comes first. Details and show pages
				// drop the cache on every load.
				if (url.indexOf("details.htm") > 1)
				{
					view.clearCache(true);                       		
				}
				
				if (url.indexOf("show.htm") > 1)
				{
					// Zoom is on only for show pages; the else branch turns it off again so a
					// later page does not keep pinch zoom.
					mWebview.getSettings().setSupportZoom(true);
					mWebview.getSettings().setBuiltInZoomControls(true);
					mWebview.getSettings().setDisplayZoomControls(false);
					view.clearCache(true);                       		
				}
				else
				{
					mWebview.getSettings().setSupportZoom(false);
					mWebview.getSettings().setBuiltInZoomControls(false);
				}
				
				if (url.indexOf("map.htm") > 1)
				{
					// A fresh tracker is made for each map load; SetStartPoint receives one string
					// such as '12.5,77.25' built from the two doubles.
					gps = new GPSTracker(MainActivity.this);  
					// check if GPS enabled		
					if(gps.canGetLocation())
					{	
						double latitude = gps.getLatitude();
						double longitude = gps.getLongitude();
						
						String Latitude=Double.toString(latitude);
						String Longitude=Double.toString(longitude);
						mWebview.loadUrl("javascript:(function() {SetStartPoint('"+Latitude+","+Longitude+"');})()");	
						// A coordinate of exactly zero counts as no fix, so the directions panel
						// is hidden even though a start point was sent.
						if (latitude==0 || longitude==0) 
						{
							mWebview.loadUrl("javascript:(function() {hideDirections();})()");
						}														
					}
					
					else
					{
						// Without location access the user gets the settings prompt and the
						// directions panel is hidden.
						gps.showSettingsAlert();
						mWebview.loadUrl("javascript:(function() {hideDirections();})()");				
					}
					
				}
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
				// Any load error shows a toast and returns to the home page instead of leaving the
				// failed page on screen.
				Toast.makeText(MainActivity.this, "Sorry! Something bad happened!.", Toast.LENGTH_LONG).show();
				mWebview.loadUrl("file:///android_asset/index.html");
			}

		});
		
		mWebview.setFocusable(true);
        mWebview.setFocusableInTouchMode(true);
        // Focus is requested at start so keys and the soft keyboard reach the page.
        mWebview.requestFocus(View.FOCUS_DOWN | View.FOCUS_UP);
        mWebview.setScrollBarStyle (View.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebview.getSettings().setJavaScriptEnabled(true);
		// Every method marked @JavascriptInterface below becomes callable from page script under
		// this name; such calls arrive on a WebView background thread, not the UI thread.
		mWebview.addJavascriptInterface(this, "Kili");
		// The interface is added before the first load so index.html can reach Kili as soon as its
		// script runs.
		mWebview.loadUrl("file:///android_asset/index.html"); 
		LinearLayout myLayout = findViewById(R.id.linearLayout);
		myLayout.addView(mWebview);
		// On touch down or up the WebView takes focus back if it lost it, so page text fields can
		// raise the keyboard. Returning false lets the WebView still handle the touch.
		mWebview.setOnTouchListener( new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				//ACTION_UP = touch ended.
				if ((event.getAction()==MotionEvent.ACTION_DOWN ||event.getAction()==MotionEvent.ACTION_UP) && !v.hasFocus())
				{
					v.requestFocus();
					v.requestFocusFromTouch();
				}
				return  false;
			}
		});
	}

	//Catching case of Back button and moving back in webview
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back walks the WebView history first and closes the activity only at the first page;
		// either way the key is consumed.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (mWebview.canGoBack())
			{
				mWebview.goBack();
			}
			else
			{
				finish();
			}

			return true;
		}

		return super.onKeyDown (keyCode, event);
	}
	
	@JavascriptInterface
	public void showMsg(final String sayThis)
	{
		Toast.makeText(this, sayThis, Toast.LENGTH_SHORT).show();
	}
	
	@JavascriptInterface
	public void openBrowser(final String myURL)
	{
		// Also used by shouldOverrideUrlLoading for every URL outside the assets; the system picks
		// the app that views the link.
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(myURL));
	    startActivity(i);
	}
	//Setter and getter class ID's of Kili,Jizz & Group.
	@JavascriptInterface
	public long getKili()
	{
		return kiliID;
	}
	
	/**
	 * Returns the stored id so the page can use the call as an expression; list items built by
	 * listGroups and listJizz call this on click.
	 */
	@JavascriptInterface
	public long setKili(long id)
	{
		kiliID = id;
		return id;
		
	}
	
	@JavascriptInterface
	public long getGroup()
	{
		return groupID;
	}
	
	@JavascriptInterface
	public long setGroup(long id)
	{
		groupID = id;
		return id; 
		
	}
	
	@JavascriptInterface
	public long getJizz()
	{
		return jizzID;
	}
	
	@JavascriptInterface
	public long setJizz(long id)
	{
		jizzID = id;
		return id;
		
	}
	
	//Setters and getters for Place Name and Coordinates (Public Methods).
	@JavascriptInterface
	public String setPlace(String place, String precisePlace, String description)
	{
		// All three place fields are replaced together; the first argument is echoed back.
		sthalam = place;
		sthalaperu = precisePlace;
		vivaranam = description;
		return place;
	}
	
	@JavascriptInterface
	public String getPlace()
	{
		return sthalam;
	}
	
	@JavascriptInterface
	public String getPlaceName()
	{
		return sthalaperu;
	}
	
	@JavascriptInterface
	public String getPlaceDesc()
	{
		return vivaranam;
	}
	
	// Get Favorites & Favorites File
	@JavascriptInterface
	public String getFavs()
	{
		// Rereads the file on every call, so the page sees what writiKo last saved; if the file
		// can't be opened, the previous cache is returned.
		readiKo("myfavorites");
		return myFavs;
	}
	
	@JavascriptInterface
	public String getFavIds()
	{
		readiKo("favIds");
		return favIDs;
	}
	
	/**
	 * Rewrites the favourites file whole. The current list is loaded, every occurrence of iKo is
	 * cut out, and iKo is appended at the end only when printED contains "ded to favo", as in
	 * "Added to favorites". Any other message leaves it removed. printED is then shown as a toast
	 * whatever the outcome.
	 */
	@JavascriptInterface
	public void writiKo(String FILENAME, String iKo, String printED)
	{
		// Must run before openFileOutput below, because MODE_PRIVATE truncates the file on open
		// and its contents would otherwise be gone before they are read.
		getFavs();
		String lineSep = System.getProperty("line.separator");
		
	    BufferedWriter bw = null;
	    try 
	    {
	        bw = new BufferedWriter(new OutputStreamWriter(openFileOutput(FILENAME, MODE_PRIVATE)));                            
	        // readiKo joined lines with no separator, so lines A and B give myFavs "AB". Removing
	        // A and writing then leaves "B" plus one separator.
	        myFavs = myFavs.replace(iKo, "");
	    	
	    	if (printED.indexOf("ded to favo") != -1)
	    	{
	    		bw.write(myFavs + lineSep + iKo + lineSep);
	    	}
	    	else
	    	{
	    		bw.write(myFavs + lineSep);
	    	}
	    } 
	    
	    catch (Exception e) 
	    {
	        e.printStackTrace();
	    } 
	    
	    finally 
	    {
	        if (bw != null) 
	        {
	            try 
	            {
	                bw.close();
	            } 
	            
	            catch (IOException e) 
	            {
	                e.printStackTrace();
	            }
	        }
	    }
	    
	    Toast.makeText(this, printED, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Same read, strip and rewrite cycle as writiKo, for the favourite id file. Here the id is
	 * appended with no separator and no toast is shown. getFavIds runs first for the same
	 * truncation reason.
	 */
	@JavascriptInterface
	public void Sookshisho(String FILENAME, String iKo, String printED)
	{
		getFavIds();
		BufferedWriter bw = null;
		try
		{
			bw = new BufferedWriter(new OutputStreamWriter(openFileOutput(FILENAME, MODE_PRIVATE)));
			favIDs = favIDs.replace(iKo, "");

			if (printED.indexOf("ded to favo") != -1)
			{
				bw.write(favIDs + iKo);
			}
			else
			{
				bw.write(favIDs);
			}
		}

		catch (Exception e)
		{
			e.printStackTrace();
		}

		finally
		{
			if (bw != null)
			{
				try
				{
					bw.close();
				}

				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Loads one favourite file into its cache, joining lines with no separator. The name tests use
	 * ==, which holds for the literal strings getFavs and getFavIds pass. Any other name reads the
	 * file but stores nothing. A file that can't be opened leaves both caches as they were.
	 */
	public void readiKo(String FILENAME)
	{
	    BufferedReader br = null;
	    try
	    {
	        br = new BufferedReader(new InputStreamReader(openFileInput(FILENAME)));
	        	    	
	    	String line = "";
	    	myFavs = "";
	    	favIDs = "";
	    	while ((line = br.readLine()) != null)
	        {
	    		if (FILENAME == "myfavorites")
	    		{
	    			myFavs = myFavs + line;
	    		}
	    		
	    		if (FILENAME == "favIds")
	    		{
	    			favIDs = favIDs + line;
	    		}
	        }
	    } 
	    
	    catch (Exception e) 
	    {
	        e.printStackTrace();
	    } 
	    
	    finally 
	    {
	        if (br != null) 
	        {
	            try 
	            {
	                br.close();
	            } 
	            
	            catch (IOException e) 
	            {
	                e.printStackTrace();
	            }
	        }
	    }
	}
	    	
	@JavascriptInterface
	public String getGPSTags()
	{
		// Returns "lat,lng" text, or "0,0" when the tracker reports no location access.
		String Latitude = "0";
		String Longitude = "0";
		gps = new GPSTracker(MainActivity.this);  
		// check if GPS enabled		
		if(gps.canGetLocation())
		{	
			double latitude = gps.getLatitude();
			double longitude = gps.getLongitude();
			
			Latitude=Double.toString(latitude);
			Longitude=Double.toString(longitude);																					
		}
				
		return Latitude + "," + Longitude;
	}
	
	@JavascriptInterface
	public String getCheckList()
	{
		return myCheckList;
	}
	
	/**
	 * Must be called before SaveCheckList, which builds its file name from Location and Date; the
	 * list text itself is kept only for getCheckList.
	 */
	@JavascriptInterface
	public void setCheckList(String checkList, String Location, String Date)
	{
		myCheckList = checkList;
		myLoc = Location;
		myDat = Date;
	}
	
	/**
	 * Appends myList to a CSV named from myLoc plus myDat. A missing or empty file reads as length
	 * 0, so a first save also adds an index entry to filelist.txt and writes the column header.
	 * The first block touches only filelist.txt, so the second block still sees length 0 and
	 * writes the header.
	 */
	@JavascriptInterface	
	public void SaveCheckList(String myList, String printED)
	{
		String lineSep = System.getProperty("line.separator");
		// For location "Lake View" and date "1.2" this gives "LakeView12.csv".
		String chkFile = createFileName(myLoc+myDat) + ".csv";
		BufferedWriter bw = null;
		BufferedWriter qw = null;
		long y;
	    try 
	    {
	    	y = getFileStreamPath(chkFile).length();
	    	if (y == 0)
	    	{
	    		// The entry links to checklists.html and calls Kili.setFile with this CSV name on
	    		// click; that is how LoadCheckList later knows which file to open.
	    		String line = "<li><a href=\"checklists.html\" onclick=\"Kili.setFile('"+ chkFile +"')\" data-ajax=\"false\"><h3>" + myLoc.toUpperCase() + "</h3><p>"+ myDat +"</p> </a></li>";
	    		qw = new BufferedWriter(new OutputStreamWriter(openFileOutput("filelist.txt", MODE_APPEND)));
	    		qw.write(line + lineSep);
	    		// Shown only for a new file; the second block shows printED again, so a first save
	    		// shows it twice.
	    		Toast.makeText(this, printED, Toast.LENGTH_SHORT).show();
	    	}
	    } 
	    
	    catch (Exception e) 
	    {
	        e.printStackTrace();
	    } 
	    
	    finally 
	    {
	        if (qw != null) 
	        {
	            try 
	            {
	                qw.close();
	            } 
	            
	            catch (IOException e) 
	            {
	                e.printStackTrace();
	            }
	        }
	    }

	    try 
	    {
			String header = "";
			y = getFileStreamPath(chkFile).length();
			if (y ==0 )
			{
				header = "Common Name, Genus, Species, Number, Species Comments, Location Name, Latitude, Longitude, Date, Start Time, State/Province, Country Code, Protocol, "
						+ "Number of Observers, Duration, All observations reported?, Effort Distance Miles, Effort area acres, Submission Comments";									
			}
			
	        bw = new BufferedWriter(new OutputStreamWriter(openFileOutput(chkFile, MODE_APPEND)));
	        // For an existing file the header is empty, so a blank line goes before the new rows.
	        // LoadCheckList folds the doubled separators this leaves when it rebuilds the text.
	        bw.write(header + lineSep + myList);
	        Toast.makeText(this, printED, Toast.LENGTH_SHORT).show();
	    } 
	    
	    catch (Exception e) 
	    {
	        e.printStackTrace();
	    } 
	    
	    finally 
	    {
	        if (bw != null) 
	        {
	            try 
	            {
	                bw.close();
	            } 
	            
	            catch (IOException e) 
	            {
	                e.printStackTrace();
	            }
	        }
	    }
	    
	}
	
	/**
	 * Reads the file named by myFile into readCheckList as raw lines and into readChkLst as HTML
	 * table rows. setFile must have run first. If the file can't be opened, the results of the
	 * previous call remain.
	 */
	public void LoadCheckList()
	{
	    BufferedReader br = null;
	    try
	    {
	    	//Read the checklist file and build the HTML table rows
	        br = new BufferedReader(new InputStreamReader(openFileInput(myFile)));
	        String line = "";
	        String lineSep = System.getProperty("line.separator");
	        readCheckList = "";
	        readChkLst = "";
		    counter = 0;
		    String name = "";
		    String location = "";
		    String cLoc = "";
		    String date = "";
		    String number = "";

	    	while ((line = br.readLine())!= null)
	        {
	    		counter++;
	    		counterOne = 0;
	    		readCheckList = readCheckList + line + lineSep;
	    		readCheckList = readCheckList.replace (lineSep+lineSep, lineSep);
	    		// The first line is the CSV header written by SaveCheckList and is skipped.
	    		if (counter > 1)
	    		{
	    			// Fields 0, 3, 5 and 8 of a plain comma split give name, number, location and
	    			// date, matching Common Name, Number, Location Name and Date in the header.
	    			String[] items = line.split(",");
	    			for (String item : items)
	    			{
	    				if (counterOne == 0)
	    				{
	    					name = item;
	    				}

	    				if (counterOne == 3)
	    				{
	    					number = item;
	    				}

	    				if (counterOne == 5)
	    				{
	    					location = item.toUpperCase();
	    				}

	    				if (counterOne == 8)
	    				{
	    					date = item;
	    				}
	    				counterOne++;
	    			}

	    			// Names of three characters or fewer produce no row; a blank line splits to
	    			// one empty field and is skipped.
	    			if (name.length() > 3)
	    			{
	    				String newLine = "";
	    				// A bold heading row is added whenever the location differs from the
	    				// previous row's. For example, locations A, A, B give two headings.
	    				if (!cLoc.equals(location))
	    				{
	    					cLoc = location;
	    					newLine = newLine + "<tr><td colspan=2 align='center'><b>" +location+" / "+ date + "</b></td></tr>";
	    				}

	    				newLine = newLine + "<tr><td>" + name + "</td><td align='center'>" + number + "</td></tr>";
	    				readChkLst = readChkLst + newLine;
	    			}
	    		}
	        }
	    } 
	    
	    catch (Exception e)
	    {
	    	e.printStackTrace();
	    }
	    finally 
	    {
	        if (br != null) 
	        {
	            try 
	            {
	                br.close();
	            } 
	            
	            catch (IOException e) 
	            {
	                e.printStackTrace();
	            }
	        }
	    }
	    	
	}
	
	/**
	 * Re-reads the selected file on each call; redChkLst returns the HTML from that read, so
	 * readChkList must be called first.
	 */
	@JavascriptInterface
	public String readChkList()
	{
		LoadCheckList();
		return readCheckList;
	}
	
	@JavascriptInterface
	public String redChkLst()
	{
		return readChkLst;
	}
	
	@JavascriptInterface
	public void setLang(String lng)
	{
		myLng = lng;
	}
	
	@JavascriptInterface
	public String getLang()
	{
		return myLng;
	}
	
	/**
	 * Hands the given text to an app that accepts plain text through an ACTION_SEND intent.
	 */
	@JavascriptInterface
	public void ShareCheckList(String mList)
	{
		Intent sendIntent = new Intent();
	    sendIntent.setAction(Intent.ACTION_SEND);
	    sendIntent.putExtra(Intent.EXTRA_TEXT, mList);
	    sendIntent.setType("text/plain");
	    startActivity(sendIntent);
	}
	
	/**
	 * Strips spaces, commas, dots, apostrophes, slashes and double quotes so the result can serve
	 * as a file name; other characters pass through.
	 */
	public String createFileName(String File)
	{
		File = File.replace(" ", "");
		File = File.replace(",", "");
		File = File.replace(".", "");
		File = File.replace("'", "");
		File = File.replace("/", "");
		return File.replace("\"", "");
	}
	
	/**
	 * Shares a plain-text message holding the store listing address built from this app's package
	 * name.
	 */
	@JavascriptInterface
	public void ShareApp()
	{
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		String playStoreRoot = "https://play.google.com/store/";
		String contextType = "apps";
		String appPackage = "details?id=" + getPackageName();
		String fullURL = playStoreRoot + contextType + "/" + appPackage;
		String mList = "Get Kili App from Playstore " + fullURL;
		sendIntent.putExtra(Intent.EXTRA_TEXT, mList);
		sendIntent.setType("text/plain");
		startActivity(sendIntent);
	}

	/**
	 * Each line read goes in front of the text built so far, so later entries come first, while a
	 * separator is added at the end each time. For lines A then B the result is "BA" followed by
	 * two separators. A missing filelist.txt leaves an empty string.
	 */
	public void LoadFiles()
	{
	    BufferedReader br = null;
	    try
	    {
	    	String lineSep = System.getProperty("line.separator");
	    	readFileList = "";
	    	br = new BufferedReader(new InputStreamReader(openFileInput("filelist.txt")));
	    	String line = "";	    		    	
	    	while ((line = br.readLine()) != null)
	        {
	    		readFileList = line + readFileList+lineSep;
	        }
	    } 
	    
	    catch (Exception e) 
	    {
	        e.printStackTrace();
	    } 
	    
	    finally 
	    {
	        if (br != null) 
	        {
	            try 
	            {
	                br.close();
	            } 
	            
	            catch (IOException e) 
	            {
	                e.printStackTrace();
	            }
	        }
	    }
	}
	
	@JavascriptInterface
	public String getFiles()
	{
		LoadFiles();
		return readFileList;	
	}
	
	/**
	 * Called by the checklist index entries; LoadCheckList opens this name.
	 */
	@JavascriptInterface
	public void setFile(String myCheckList)
	{
		myFile = myCheckList;
	}
	
	/**
	 * Builds a geo URI from the place fields: sthalam "10.5,76.2" and sthalaperu "Park" give
	 * geo:10.5,76.2?q=Park.
	 */
	@JavascriptInterface
	public void showGoogleMap()
	{
		String uri = String.format(Locale.ENGLISH, "geo:"+sthalam + "?q=" + sthalaperu);
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		startActivity(i);
	}
	
	@JavascriptInterface
	public void setBirdImage(String imageThumb)
	{
		myImage = imageThumb;
	}
	
	@JavascriptInterface
	public String getBirdImage()
	{
		return myImage;
	}
	
	/**
	 * Opens the page in the installed app when isFBapp finds its package, otherwise in a browser
	 * through the web address.
	 */
	@JavascriptInterface
	public void openFB()
	{
		String uri;
		if(isFBapp())
		{
			uri = String.format(Locale.ENGLISH, "fb://profile/" + "100000000000000");
		}
   
		else
		{
		    uri = String.format(Locale.ENGLISH, "https://www.facebook.com/" + "examplepage");
		}
		
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		startActivity(i);
	}    
	
	/**
	 * getPackageInfo throws NameNotFoundException when the package is not installed, which maps to
	 * false.
	 */
	private boolean isFBapp()
	{
	    try 
	    {
	        getPackageManager().getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
	        return true;
	    } 
	    
	    catch(final PackageManager.NameNotFoundException e)
	    {
	    	return false;
	    }
	}
	
	/**
	 * Passes both ids to DatabaseHandler.getBirdDetails and returns nothing to the page.
	 */
	@JavascriptInterface
	public void getBird_Details(int BirdID, int GID) throws IOException
	{
		DatabaseHandler db = new DatabaseHandler(this);
		db.getBirdDetails(BirdID,GID);		
	}
	
	/**
	 * Maps whichOne values 1 to 11 onto one static Birds getter each, with 10 and 11 asking for
	 * the previous and next ids. Any other number returns an empty string.
	 */
	@JavascriptInterface
	public String getBirdInfo(int whichOne) throws IOException
	{
		String output = "";
		if (whichOne == 1)
		{
			output = Birds.getEnglishName();
		}
		
		if (whichOne == 2)
		{
			output = Birds.getMalayalamName();
		}
		
		if (whichOne == 3)
		{
			output = Birds.getBirdStatus(); 
		}
		
		if (whichOne == 4)
		{
			output = Birds.getBirdSize();
		}
		
		if (whichOne == 5)
		{
			output = Birds.getBirdIUC();
		}
		
		if (whichOne == 6)
		{
			output = Birds.getLatinName();
		}
		
		if (whichOne == 7)
		{
			output = Birds.getEnglishMatter();
		}
		
		if (whichOne == 8)
		{
			output = Birds.getMalayalamMatter();
		}
		
		if (whichOne == 9)
		{
			output = Birds.getSlideshow();
		}
		
		if (whichOne == 10)
		{
			output = Birds.getPreNxtID("pre");
		}
		
		if (whichOne == 11)
		{
			output = Birds.getPreNxtID("nxt");
		}
		return output;
		
	}
	
	/**
	 * Turns each Pakshi of the group into a list item with its thumbnail from thumbs/, its name
	 * and its Latin name. Tapping an item calls Kili.setKili with its id before details.html
	 * opens. An empty list gives an empty string.
	 */
	@JavascriptInterface
	public String listGroups(int groupID) throws IOException
	{
		String output = "";
		DatabaseHandler db = new DatabaseHandler(this);
		List<Pakshi> PKlist = db.getGroupList(groupID);
		
		for (Pakshi pakshi : PKlist)
		{
			  String headings = pakshi.get_Name();
			  String minis = pakshi.getLatin_Name();
			  String thumbs = pakshi.getImage_Name();
			  long iD = pakshi.getID();
			  String line = "<li><a href=\"details.html\" onclick=\"Kili.setKili("+ iD + ")\" data-ajax=\"false\">" +
					  		"<img src=\"thumbs/" + thumbs + "\"/>" + "<h3>" + headings + "</h3>" + "<p>" + minis + "</p>" +
					  		"</a></li>";
			  output = output + line;
		}
		
		return output;
	}
	
	/**
	 * Same item markup as listGroups, for the list DatabaseHandler returns for a jizz id.
	 */
	@JavascriptInterface
	public String listJizz(int jizzID) throws IOException
	{
		String output = "";
		DatabaseHandler db = new DatabaseHandler(this);
		List<Pakshi> PKlist = db.getJizzList(jizzID);
		
		for(Pakshi pakshi : PKlist)
		{
			  String headings = pakshi.get_Name();
			  String minis = pakshi.getLatin_Name();
			  String thumbs = pakshi.getImage_Name();
			  long iD = pakshi.getID();
			  String line = "<li><a href=\"details.html\" onclick=\"Kili.setKili("+ iD + ")\" data-ajax=\"false\">" +
					  		"<img src=\"thumbs/" + thumbs + "\"/>" + "<h3>" + headings + "</h3>" + "<p>" + minis + "</p>" +
					  		"</a></li>";
			  output = output + line;
		}
		
		return output;
	}
	
	@JavascriptInterface
	public String listBirds() throws IOException
	{
		String output = "";
		DatabaseHandler db = new DatabaseHandler(this);
		List<Pakshi> PKlist = db.getBirdList();
		
		for(Pakshi pakshi : PKlist)
		{
			  // Apostrophes are removed because the name is placed inside single-quoted arguments
			  // of the openPopup call.
			  String headings = pakshi.get_Name().replace("'", "");
			  long iD = pakshi.getID();
			  String line = "";
			  
			  // A name with ] after its first character is a section heading. Its brackets are
			  // dropped, so [Ducks] becomes Ducks, and it shows as a plain themed row with no
			  // popup.
			  if (headings.indexOf("]") > 0)
			  {
				  headings = headings.replace("[", "").replace("]", "");
				  line = "<li data-theme=\"a\">" + headings + "</li>";
			  }
			  else
			  {
				  // Each bird row carries a hidden badge with id bird plus the bird id, holding 0.
				  line = "<li><a href=\"#\" onclick=\"" + "openPopup('" + headings + "','" + iD + "')\" " + 
						  "data-position-to=\"window\" data-rel=\"popup\" " +
						  "data-inline=\"true\">" + "<h3>" + headings + "</h3>" + "<span id=\"bird" + iD +"\" " + 
						  "style=\"display: none;\" " + 
						  "class=\"ui-li-count\">0</span></a></li>";
			  }
			  
			  output = output + line;
		}
		
		return output;
	}
  
	/**
	 * Needs an active connection. A call file value of one character means no recording; otherwise
	 * it is appended to a link-shortener host and opened with an app that views audio.
	 */
	@JavascriptInterface
	public void playMp3() throws IllegalArgumentException, SecurityException, IllegalStateException, IOException
	{
		boolean netAvail = isInternetAvailable(this);
		if (netAvail)
		{			
			String XenoCall = Birds.getCallFile();
			if (XenoCall.length() == 1)
			{
				Toast.makeText(this, "Sorry! No call files available.", Toast.LENGTH_LONG).show();
			}
			
			else
			{
				Toast.makeText(this, "Please wait... Loading Call from Xeno-Canto.", Toast.LENGTH_LONG).show();
				XenoCall = "http://goo.gl/" + XenoCall;	
				Intent intent = new Intent();
			    intent.setAction(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(XenoCall), "audio/*");
				startActivity(intent);
				Toast.makeText(this, "Thank you Xeno-Canto Contributors.", Toast.LENGTH_LONG).show();
			}	
		}
		
		else
		{
			Toast.makeText(this, "To play Call file net connection required.", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Same lookup as playMp3, but with no connection check and no audio type, so the system picks
	 * any app that views the link.
	 */
	@JavascriptInterface
	public void downloadMp3() throws IllegalArgumentException, SecurityException, IllegalStateException, IOException
	{
		String XenoCall = Birds.getCallFile();
		if (XenoCall.length() == 1)
		{
			Toast.makeText(this, "Sorry! No call files available.", Toast.LENGTH_LONG).show();
		}
		
		else
		{
			XenoCall = "http://goo.gl/" + XenoCall;
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(XenoCall)));
		}	
	}
	
	/**
	 * Returns true only when an active network exists and reports itself connected; a null active
	 * network counts as offline.
	 */
	public static boolean isInternetAvailable(Context context)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null)
        {
            Log.d(TAG,"no internet connection");
            return false;
        }
        else
        {
            if(info.isConnected())
            {
                Log.d(TAG," internet connection available...");
                return true;
            }
            else
            {
                Log.d(TAG," internet connection");
                return false;
            }
 
        }
    }
	
	/**
	 * Returns the same fixed string to page script on every call.
	 */
	@JavascriptInterface
	public String Koodu()
	{
		return "1pddGVfaDd6Q2NaZS1EalMybk9";
	}
}
