/*
 * Shows the results of a Bible text search and holds a side drawer of reading settings. onCreate
 * picks a themed layout. startPage then reads the search extras, shows a progress dialog and runs
 * setupDatabase on a background thread. That thread fills display_list from the bible table and
 * posts searchList to the UI thread, which turns each row into a list entry and binds a per-verse
 * copy and share dialog. setupSlide and setupSearch bind the drawer controls: each control writes
 * a SharedPreferences file and then re-runs its setup method, so button states and the flags
 * captured by listeners are redrawn from the stored values. A new search relaunches this activity
 * with fresh extras.
 */
package garnoto.bible;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.ClipboardManager;
import android.text.Editable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Search extends Activity {
	/**
	 * Parallel per-book lists that searchList fills: index i of each list refers to the same book,
	 * with Old Testament entries first and then New Testament, in resource array order.
	 */
	ArrayList<String> shortcut_list;
	ArrayList<String> title_name;
	ArrayList<String> title_name_cn;
	ArrayList<String> title_name_en;
	ArrayList<String> verse_count;
	/**
	 * Raw result rows, each holding the uppercased _id, a space and the verse text. setupDatabase
	 * writes them on a background thread, and searchList and the item dialog read them on the UI
	 * thread.
	 */
	ArrayList<String> display_list;
	ProgressDialog dialog;
	private DrawerLayout mDrawerLayout;
	private FrameLayout mDrawer;	
	private ScrollView scrollView1;
	/**
	 * Version tag taken from the launching intent. startPage completes the partial Chinese tags
	 * into a bracketed form before the query uses it.
	 */
	String search_lang;	
	int uat_clickcount=0;
	
	  /**
	   * Builds the screen, then starts the search and binds the drawer, in that order.
	   */
	  @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);		

	        try
			{
			    // The color_theme preference picks among three layouts. Any value other than dark
			    // or purple, including default and an unset preference, ends with search_ver4.
			    final String PREFS_NAME_COLOR = "garnoto.bible.color_theme";
			    SharedPreferences preferences_color = this.getSharedPreferences(PREFS_NAME_COLOR, MODE_PRIVATE);
			    String color = preferences_color.getString("color_theme", "default");	
	        	// For default, this call is repeated by the final else below, so the result is the
	        	// same layout.
	        	if(color.equalsIgnoreCase("default"))
	        		setContentView(R.layout.search_ver4);
				if(color.equalsIgnoreCase("dark"))
			    	setContentView(R.layout.search_black_ver4);
				else if(color.equalsIgnoreCase("purple"))
			    	setContentView(R.layout.search_purple_ver4);
				else
					setContentView(R.layout.search_ver4); 
			}
			catch (Exception e1)
			{
			    e1.printStackTrace();
			} 
	        
	    	// The drawer opens from the start edge, both from the menu button and from the menu
	    	// key in onKeyDown.
	    	mDrawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
	    	mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);	    	
	    	
	    	// Must exist before startPage, because the background search clears and fills this
	    	// list.
	    	display_list = new ArrayList<String>();	
					
			try
			{
				// startPage launches the search thread. Its posted searchList can only run after
				// onCreate returns on the UI thread, and by then setupSlide has bound the drawer.
				// An exception from either call is printed and leaves the screen partly set up.
				// Missing intent extras cause one, because getExtras then returns null.
				startPage();			 
				setupSlide();	
			}
					
			catch (Exception e) {	e.printStackTrace();}   
	    }

	/**
	 * Binds every drawer control from its stored preference. Many click handlers call it again
	 * after they commit a change, so each run re-reads the preferences, resets button backgrounds
	 * and replaces all listeners. The flags captured by those listeners therefore always hold the
	 * state of the latest redraw.
	 */
	public void setupSlide()
	{	
		Button version_btn = (Button) findViewById(R.id.app_version_btn);
		
		ImageButton menu = (ImageButton) findViewById(R.id.menu);	
	    // Tapping the menu button opens the drawer.
	    menu.setOnClickListener(new View.OnClickListener() 
	    {
		    public void onClick(View v) 
		    {						
			    mDrawerLayout.openDrawer(Gravity.START);
		    }
	    });
	    
	    Button slide_oldBtn = (Button) findViewById(R.id.slide_oldBtn);	
		Button slide_newBtn = (Button) findViewById(R.id.slide_newBtn);
		// Blanks every key in the last-verse preference file, then opens Main for the Old
		// Testament with the transition animation turned off.
		slide_oldBtn.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				SharedPreferences temp =  getSharedPreferences("garnoto.bible.lastverse", MODE_PRIVATE);
				SharedPreferences.Editor sc_editor = temp.edit();
				sc_editor.putString("shortcut", "");
				sc_editor.putString("title", "");
				sc_editor.putString("title_en", "");
				sc_editor.putString("title_cn", "");
				sc_editor.putString("verse", "");
				sc_editor.putString("verse_count", "");
				sc_editor.commit();
				Intent i1 = new Intent(Search.this, Main.class);
				i1.putExtra("bible_type", "OldTestament");
				i1.putExtra("type", "normal");
				i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i1);
				overridePendingTransition(0, 0);
			}
		});
		
		// Same as the Old Testament button except for the bible_type extra.
		slide_newBtn.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				SharedPreferences temp =  getSharedPreferences("garnoto.bible.lastverse", MODE_PRIVATE);
				SharedPreferences.Editor sc_editor = temp.edit();
				sc_editor.putString("shortcut", "");
				sc_editor.putString("title", "");
				sc_editor.putString("title_en", "");
				sc_editor.putString("title_cn", "");
				sc_editor.putString("verse", "");
				sc_editor.putString("verse_count", "");
				sc_editor.commit();
				Intent i1 = new Intent(Search.this, Main.class);
				i1.putExtra("bible_type", "NewTestament");
				i1.putExtra("type", "normal");
				i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i1);
				overridePendingTransition(0, 0);
			}
		});		
		
		version_btn.setText(getResources().getString(R.string.version));
		// Display flags for the six versions, in the same order as buttonIDs and the switch below:
		// cuv, ncv, kjv, niv, nasb, lzz.
		boolean resultArray[]=new boolean[6];
		resultArray[0]=false;
		resultArray[1]=false;
		resultArray[2]=false;
		resultArray[3]=false;
		resultArray[4]=false;
		resultArray[5]=false;
			
		final String PREFS_NAME = "garnoto.bible.lang_ver4";
		final SharedPreferences settings = this.getSharedPreferences(PREFS_NAME, MODE_PRIVATE); 
		resultArray[0]=settings.getBoolean("cuv", false);
		resultArray[1]=settings.getBoolean("ncv", false); 
		resultArray[2]=settings.getBoolean("kjv", false);
		resultArray[3]=settings.getBoolean("niv", false);	
		resultArray[4]=settings.getBoolean("nasb", false);
		resultArray[5]=settings.getBoolean("lzz", false);
		
		final int[] buttonIDs = {R.id.slide_cuv, R.id.slide_ncv, R.id.slide_kjv, R.id.slide_niv, R.id.slide_nasb, R.id.slide_lzz};
		
		
		
		// At least one display version stays on. When all six are off, cuv is turned on and
		// stored, and all flags are read back. For example, if a click turns off the only selected
		// version, the setupSlide run that follows lands here and switches cuv back on.
		if(!resultArray[0] && !resultArray[1] && !resultArray[2] && !resultArray[3] && !resultArray[4] && !resultArray[5])
		{
			SharedPreferences.Editor checking_editor = settings.edit();
			checking_editor.putBoolean("cuv", true);	
			checking_editor.commit();
			resultArray[0]=settings.getBoolean("cuv", false);
			resultArray[1]=settings.getBoolean("ncv", false); 
			resultArray[2]=settings.getBoolean("kjv", false);
			resultArray[3]=settings.getBoolean("niv", false);	
			resultArray[4]=settings.getBoolean("nasb", false);
			resultArray[5]=settings.getBoolean("lzz", false);
		}	
		
		// The listeners read this later. It is the same array object as resultArray and holds the
		// values of this run.
		final boolean temp_resultArray[] = resultArray;
		for(int i=0;i<6;i++)
		{
			Button b = (Button)findViewById(buttonIDs[i]);
			final int k = i;			
			if(resultArray[i])
				b.setBackgroundResource(R.drawable.lang_btn_on);
			else
				b.setBackgroundResource(R.drawable.lang_btn);
			// Each button flips its own key, using index k captured for each loop pass, and then
			// redraws. Any number of versions can be on at once, unlike the single choice in
			// setupSearch.
			b.setOnClickListener(new View.OnClickListener() {
			    public void onClick(View v) {
				    
					SharedPreferences temp = getSharedPreferences("garnoto.bible.lang_ver4", MODE_PRIVATE);
					SharedPreferences.Editor sc_editor = temp.edit();
					String lang = "";
					
					switch(k)
					{
						case 0: lang = "cuv"; break;
						case 1: lang = "ncv"; break;
						case 2: lang = "kjv"; break;
						case 3: lang = "niv"; break;
						case 4: lang = "nasb"; break;
						case 5: lang = "lzz"; break;
					}
					if(temp_resultArray[k]==false)
						sc_editor.putBoolean(lang, true);	
					else
						sc_editor.putBoolean(lang, false);
					sc_editor.commit();
				    
				    setupSlide();
		    }});			
		}
		
		final String PREFS_NAME_CHINESE = "garnoto.bible.chinese";
    	final SharedPreferences chinese_settings = this.getSharedPreferences(PREFS_NAME_CHINESE, MODE_PRIVATE); 
    	// Defaults to true when unset. The two buttons form a pair, and exactly one of them shows
    	// the on background.
    	final boolean isBig5 = chinese_settings.getBoolean("zh", true);  
    	Button chinese_zh = (Button) findViewById(R.id.chinese_zh);	
    	Button chinese_cn = (Button) findViewById(R.id.chinese_cn); 
    	if(isBig5)
    	{
    		chinese_zh.setBackgroundResource(R.drawable.sliderpage_btn_on);
    		chinese_cn.setBackgroundResource(R.drawable.sliderpage_btn);
    	}
    	else
    	{
    		chinese_zh.setBackgroundResource(R.drawable.sliderpage_btn);
    		chinese_cn.setBackgroundResource(R.drawable.sliderpage_btn_on);
    	}
    	
    	chinese_zh.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
				
				SharedPreferences temp = getSharedPreferences("garnoto.bible.chinese", MODE_PRIVATE);
				SharedPreferences.Editor sc_editor = temp.edit();	
				
				// Writes only when switching away from the current choice, so tapping the button
				// that is already active does nothing.
				if(!isBig5)
				{
					sc_editor.putBoolean("zh", true);
					sc_editor.commit();
					setupSlide();
				}
	    }});
    	
    	chinese_cn.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
				
				SharedPreferences temp = getSharedPreferences("garnoto.bible.chinese", MODE_PRIVATE);
				SharedPreferences.Editor sc_editor = temp.edit();	
				
				if(isBig5)
				{
					sc_editor.putBoolean("zh", false);
					sc_editor.commit();
					setupSlide();
				}
	    }});		
    	
    	// Spinner entries are three fixed rows (all, Old Testament, New Testament) followed by one
    	// row per book. A book's spinner position is therefore its book index plus three.
    	// setupSearch, called below, builds and sets an equal adapter again and binds the search
    	// button to its own copy of the list.
    	ArrayList<String> search_shortcut_list = new ArrayList<String>();
    	ArrayList<String> search_title_name = new ArrayList<String>();
    	
    	final String[] old_array = getResources().getStringArray(R.array.OldTestament);
        final String[] new_array = getResources().getStringArray(R.array.NewTestament); 
        search_shortcut_list.add("ALL");
        search_title_name.add(getResources().getString(R.string.search_lang_all));
        search_shortcut_list.add("");
		search_title_name.add(getResources().getString(R.string.search_old_t));	
        search_shortcut_list.add("");
		search_title_name.add(getResources().getString(R.string.search_new_t));
	      
		for(int i=0; i< old_array.length ;i++)
		{
    		// Each resource entry is split at its first '?', '%', '$' and '#'. The title is the
    		// text before '?', the shortcut lies between '?' and '%', and the English title
    		// follows '#'. For an entry shaped like T?SC%…$N#E, the spinner shows "T E" and the
    		// shortcut is SC.
    		int index1 = old_array[i].indexOf("?");
          	int index2 = old_array[i].indexOf("%");
          	int index3 = old_array[i].indexOf("$");	
          	int index4 = old_array[i].indexOf("#");
    		search_shortcut_list.add(old_array[i].substring(index1+1, index2));
    		search_title_name.add(old_array[i].substring(0, index1)+ " " +old_array[i].substring(index4+1)); 
      }
		
	    for(int i=0; i< new_array.length ;i++)
		{		
    		int index1 = new_array[i].indexOf("?");
          	int index2 = new_array[i].indexOf("%");
          	int index3 = new_array[i].indexOf("$");	
          	int index4 = new_array[i].indexOf("#");
    		search_shortcut_list.add(new_array[i].substring(index1+1, index2));
    		search_title_name.add(new_array[i].substring(0, index1)+ " " +new_array[i].substring(index4+1)); 
        } 
	    
	    Map<String, String> search_spinner_list = new HashMap<String, String>();
   		for(int i = 0; i < search_shortcut_list.size(); i++) {
   			search_spinner_list.put(search_shortcut_list.get(i).toUpperCase(),  
   					search_title_name.get(i));
   		} 

	    Spinner spinner = (Spinner) findViewById(R.id.search_spinner);
	    ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, search_title_name);
		spinner.setAdapter(listAdapter);	

		// Binds the search version buttons, the search button and the theme buttons, which live in
		// the same drawer.
		setupSearch();		
		
		SeekBar fontSize_seekBar = (SeekBar) findViewById(R.id.fontSize_seekBar);
		
		// Returning true marks each touch as consumed once the bar itself has handled it.
		fontSize_seekBar.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
				// Disallow ScrollView to intercept touch events.
					v.getParent().requestDisallowInterceptTouchEvent(true);
					break;
				case MotionEvent.ACTION_UP:
				// Allow ScrollView to intercept touch events.
					v.getParent().requestDisallowInterceptTouchEvent(false);
					break;
				}
				// Handle Seekbar touch events.
				v.onTouchEvent(event);
					return true;
				}
		});
		
		final TextView seekBar_value = (TextView) findViewById(R.id.seekBar_value); 
		fontSize_seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		        // Maps progress to a text size with integer division: size = progress/2 + 10, so
		        // progress 18 gives 19 and progress 19 also gives 19. Only the preview text
		        // changes until confirm is pressed.
		        int filterprogress = progress/2+10;  
		        seekBar_value.setTextSize(filterprogress); 
		    }
	
		    public void onStartTrackingTouch(SeekBar seekBar) {
		    }
	
		    public void onStopTrackingTouch(SeekBar seekBar) {
		    }
		});	
		
		final SharedPreferences seekBar_setting = this.getSharedPreferences(
				"garnoto.bible.textsize", MODE_PRIVATE);
		int textsize = seekBar_setting.getInt("textsize", 19);	
		
		// Inverse of progress/2+10: the default size 19 gives progress (19-10)*2 = 18.
		int textseekBar_size = (textsize-10)*2;
		
		fontSize_seekBar.setProgress(textseekBar_size);
		
		Button confirm_seekBarBtn = (Button) findViewById(R.id.confirm_seekBarBtn);	
		confirm_seekBarBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				SharedPreferences temp = getSharedPreferences("garnoto.bible.textsize", MODE_PRIVATE);
				SharedPreferences.Editor sc_editor = temp.edit();
				
				// Stores the size for the current progress. searchList then rebuilds the rows, and
				// its binder reads this stored value.
				int filterprogress = fontSize_seekBar.getProgress()/2+10; 
				
				sc_editor.putInt("textsize", filterprogress);
				sc_editor.commit();

				Toast.makeText(getApplicationContext(), getResources().getString(R.string.seekBar_toast), Toast.LENGTH_LONG).show();
					
				searchList();
			} });
			
		Button reset_seekBarBtn = (Button) findViewById(R.id.reset_seekBarBtn);	
		reset_seekBarBtn.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) {
					
				SharedPreferences temp = getSharedPreferences("garnoto.bible.textsize", MODE_PRIVATE);
				SharedPreferences.Editor sc_editor = temp.edit();
					
				sc_editor.putInt("textsize", 19);
				sc_editor.commit();
				
				// Progress 19 maps back to 19/2+10 = 19, which matches the stored default.
				fontSize_seekBar.setProgress(19);
					
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.seekBar_toast), Toast.LENGTH_LONG).show();	
				searchList();		
		}});	
		
	    //------------------------------------------ Color Setting		

		final String PREFS_NAME3 = "garnoto.bible.color";
		SharedPreferences settings3 = this.getSharedPreferences(PREFS_NAME3, MODE_PRIVATE); 
		String color = settings3.getString("color", "white");		
		
		Button setting_color_white = (Button) findViewById(R.id.setting_color_white);
		Button setting_color_black = (Button) findViewById(R.id.setting_color_black);
		
		// Only white and black light a button, so any other stored value leaves both off.
		if(color.equals("white"))
		{
			setting_color_white.setBackgroundResource(R.drawable.sliderpage_btn_on);
			setting_color_black.setBackgroundResource(R.drawable.sliderpage_btn);
		}
		else if(color.equals("black"))
		{
			setting_color_white.setBackgroundResource(R.drawable.sliderpage_btn);
			setting_color_black.setBackgroundResource(R.drawable.sliderpage_btn_on);
		}
		
		
		setting_color_white.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
					
				SharedPreferences temp = getSharedPreferences("garnoto.bible.color", MODE_PRIVATE);
				SharedPreferences.Editor sc_editor = temp.edit();
						
				sc_editor.putString("color", "white");
				sc_editor.commit();  
										
				// setupSlide redraws the pair, and searchList rebuilds the results with the row
				// layout for the new color.
				setupSlide();	
				searchList();
			}
		});
			
		setting_color_black.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
					
				SharedPreferences temp = getSharedPreferences("garnoto.bible.color", MODE_PRIVATE);
				SharedPreferences.Editor sc_editor = temp.edit();
					
				sc_editor.putString("color", "black");
				sc_editor.commit();  
					
				setupSlide();	
				searchList();
				}
		});	
	    //------------------------------------------ Color Setting		
	}
	
	public void startPage()
	{
		// The search_lang, search_text and search_target extras are the ones setupSearch puts on
		// the relaunch intent.
		search_lang = getIntent().getExtras().getString(
				"search_lang");
		final String search_text = getIntent().getExtras().getString(
				"search_text");
		final String search_target = getIntent().getExtras().getString(
				"search_target");
		
		String type = getIntent().getExtras().getString(
				"type");	
        
        final String PREFS_NAME_CHINESE = "garnoto.bible.chinese";
    	SharedPreferences chinese_settings = this.getSharedPreferences(PREFS_NAME_CHINESE, MODE_PRIVATE); 
    	boolean isBig5 = chinese_settings.getBoolean("zh", true); 
    	// Chinese tags arrive without their opening bracket and are completed from the zh
    	// preference. For example, CUV] becomes [CUV] when zh is true and [_CUV] when it is false,
    	// which decides which stored rows the query matches. Other tags, such as [KJV] or the bare
    	// ] used for all versions, pass through unchanged.
    	if(search_lang.equals("CUV]"))
    	{
    		if(isBig5)
    			search_lang = "[CUV]";
    		else
    			search_lang = "[_CUV]";
    	}
		if(search_lang.equals("NCV]"))
		{
		if(isBig5)
			search_lang = "[NCV]";
		else
			search_lang = "[_NCV]";
		}
		if(search_lang.equals("LZZ]"))
		{
		if(isBig5)
			search_lang = "[LZZ]";
		else
			search_lang = "[_LZZ]";
		} 
        
        
		TextView user_setting1 = (TextView) findViewById(R.id.user_setting1);
        // Echoes the search text in quotes.
        user_setting1.setText("'" + search_text + "'");
        
        TextView tv = (TextView) findViewById(R.id.title);	
        // Tapping the title opens Main. searchList later overwrites this title's text with the
        // result count.
        tv.setOnClickListener(new View.OnClickListener() 
        {
            public void onClick(View v) 
            {
                Intent i2 = new Intent(Search.this, Main.class);
                i2.putExtra("type", "normal");
                i2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i2);	
                overridePendingTransition(0, 0);  
            }
           });			
        
        ImageButton leftBtn = (ImageButton)findViewById(R.id.leftBtn);	
        leftBtn.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {

		    	// The back button closes this screen with the transition animation turned off.
		    	finish();
		    	overridePendingTransition(0, 0);
			}
		});
        
		// The spinner dialog is kept in a field so that the UI-thread runnable below can dismiss
		// it.
		dialog = ProgressDialog.show(Search.this, null, getResources().getString(R.string.searching),
				true);
		// The query runs off the UI thread. setupDatabase posts searchList before it returns, and
		// this runnable posts the dismiss afterwards from the same thread. The list is therefore
		// built before the dialog closes.
		new Thread(new Runnable() {
			public void run() {

				setupDatabase(search_lang, search_text, search_target);

				runOnUiThread(new Runnable() {
					public void run() {
						dialog.dismiss();

					}
				});

			}
		}).start();
	}
	
	   /**
	    * Runs a LIKE query for the version tag, target and text, and fills display_list.
	    * search_target selects the query shape: empty means every book, OLD_T or NEW_T means a
	    * testament, and any other value is treated as one book shortcut.
	    */
	   @SuppressLint("DefaultLocale")
public void setupDatabase(String search_lang, String search_text, String search_target)
	    {	    	
		   	// Cleared first so that a rerun does not append to earlier results.
		   	display_list.clear();	    		    	
	    	Log.w("Search", "search_lang: "+search_lang+" search_text: "+search_text+" search_target: "+search_target);
		    
		    DataBaseHelper myDbHelper = new DataBaseHelper(this);
			myDbHelper.openDatabase();	
			// The version tag and target are joined into one _id pattern. [KJV] with target SC
			// gives %[KJV]SC%. The all-versions tag ] with an empty target gives %]%, which any
			// _id containing ']' matches.
			String search_id = "%"+search_lang+search_target+"%";
			// The search text only has to appear somewhere in the verse text.
			String search_target_text = "%"+search_text +"%";
			Log.w("Search","search_id: "+search_id);
				
			Cursor c;
			// An empty target means all books, so the combined id pattern alone filters by
			// version.
			if (search_target.equals("")) 
			{
				Log.w("Search","ALL");	
				c = myDbHelper.getReadableDatabase().rawQuery(
						"SELECT * FROM bible WHERE _id LIKE ? AND text LIKE ? COLLATE NOCASE",
						new String[] {search_id, search_target_text});			
			} else if(search_target.equals("NEW_T")){
				Log.w("Search","NEW_T");
				// For a testament, an inner query filters by version and text, and the outer WHERE
				// keeps rows whose _id contains any fragment from the testament's resource array.
				// With fragments A and B the clause reads _id LIKE "%A%" OR _id LIKE "%B%"
				// followed by COLLATE NOCASE.
				final String[] temp = getResources().getStringArray(R.array.Search_NewTestament);	
				String part = ""; 
				for(int i=0; i<temp.length; i++)
				{
					part += ("_id LIKE \"%"+temp[i]+"%\" ");
					if(i!=(temp.length-1))
						part += "OR ";				
				}
				// Resets the id pattern so it no longer carries the NEW_T word; the fragments do
				// the book filtering.
				search_id = "%"+search_lang+"%";
				c = myDbHelper.getReadableDatabase().rawQuery(
						"SELECT * FROM (SELECT * FROM bible WHERE _id LIKE ? AND text LIKE ? COLLATE NOCASE) WHERE "
								+part+"COLLATE NOCASE", new String[] {search_id, search_target_text});				
			} else if (search_target.equals("OLD_T")) {
				Log.w("Search","OLD_T");
				// Same shape as the New Testament branch, using the Old Testament fragments.
				final String[] temp = getResources().getStringArray(R.array.Search_OldTestament);					
				String part = ""; 
				for(int i=0; i<temp.length; i++)
				{
					part += ("_id LIKE \"%"+temp[i]+"%\" ");
					if(i!=(temp.length-1))
						part += "OR ";				
				}
				search_id = "%"+search_lang+"%";
				c = myDbHelper.getReadableDatabase().rawQuery(
						"SELECT * FROM (SELECT * FROM bible WHERE _id LIKE ? AND text LIKE ? COLLATE NOCASE) WHERE "
								+part+"COLLATE NOCASE", new String[] {search_id, search_target_text});			
			} else {   
					// Single book: the pattern holds the tag followed directly by the shortcut, as
					// in %[KJV]SC%.
					c = myDbHelper.getReadableDatabase().rawQuery(
							"SELECT * FROM bible WHERE _id LIKE ? AND text LIKE ? COLLATE NOCASE",
							new String[] {search_id, search_target_text});
			}
			
			try {
					
				// Column 0 is read as the _id and column 1 as the text. The stored text uses % and
				// # where the shown text has ' and ", so both are replaced as each row is added.
				c.moveToFirst();	
				while (!c.isAfterLast()) {
					display_list.add(c.getString(0).toUpperCase()+" "+c.getString(1).replace("%", "'").replace("#", "\""));
					c.moveToNext();
				}
				c.close();	    		
			} catch (Exception e) {

				e.printStackTrace();

			} finally {

				// The finally block closes the cursor and the database on both the normal and the
				// exception path.
				c.close();
				myDbHelper.closeDataBase();

			}	
			// Rendering is posted to the UI thread because searchList touches views.
			runOnUiThread(new Runnable() {
				public void run() 
				{
					searchList();
				}
			   });
		}
	
	   /**
	    * Rebuilds the result list from display_list. It parses the book resource arrays into the
	    * per-book fields, builds maps from uppercased shortcut to title, then splits each result
	    * row into version, shortcut, chapter, verse and text, and renders the rows through a
	    * SimpleAdapter. It also binds the item dialog, which reads the same lists, and it runs
	    * again whenever the text size or list color changes.
	    */
	   @SuppressLint({ "InlinedApi", "DefaultLocale" }) 
	public void searchList()
	    {
		   Log.w("Search",""+display_list.size());
	    	final String[] old_array = getResources().getStringArray(R.array.OldTestament);
	        final String[] new_array = getResources().getStringArray(R.array.NewTestament); 
	        final String[] old_array_cn = getResources().getStringArray(R.array.OldTestament_cn);
	        final String[] new_array_cn = getResources().getStringArray(R.array.NewTestament_cn); 
	        
	        // The fields are replaced rather than appended to, so each call starts from fresh
	        // lists.
	        title_name_cn =  new ArrayList<String>();  
	        shortcut_list =  new ArrayList<String>();  
			title_name =  new ArrayList<String>();  
			verse_count =  new ArrayList<String>(); 
			title_name_en =  new ArrayList<String>();  
	        
			for(int i=0; i< old_array.length ;i++)
			{		
	             	int index1 = old_array[i].indexOf("?");
	             	int index2 = old_array[i].indexOf("%");
	             	int index3 = old_array[i].indexOf("$");	
	             	int index4 = old_array[i].indexOf("#");
	        		shortcut_list.add(old_array[i].substring(index1+1, index2));
	        		title_name.add(old_array[i].substring(0, index1)); 
	        		verse_count.add(old_array[i].substring(index3+1, index4));  
	        		title_name_en.add(old_array[i].substring(index4+1)); 
	        		// The _cn arrays are read index by index alongside the main arrays. Each _cn
	        		// title is taken as the first index1 characters of the _cn entry, where index1
	        		// is the position of '?' in the main entry, so both arrays must list the books
	        		// in the same order.
	        		title_name_cn.add(old_array_cn[i].substring(0, index1));  
	           }
			
		    for(int i=0; i< new_array.length ;i++)
			{		
	             	int index1 = new_array[i].indexOf("?");
	             	int index2 = new_array[i].indexOf("%");
	             	int index3 = new_array[i].indexOf("$");	
	             	int index4 = new_array[i].indexOf("#");
	        		shortcut_list.add(new_array[i].substring(index1+1, index2));
	        		title_name.add(new_array[i].substring(0, index1));  
	        		verse_count.add(new_array[i].substring(index3+1, index4));  
	        		title_name_en.add(new_array[i].substring(index4+1)); 
	        		title_name_cn.add(new_array_cn[i].substring(0, index1));  
	        } 
	    
	        final String PREFS_NAME2 = "garnoto.bible.fontsize";
	        final SharedPreferences settings2 = this.getSharedPreferences(PREFS_NAME2, MODE_PRIVATE); 
	        String font = settings2.getString("fontsize", "n");  
			
	        // These keys match the ones createRow puts into each row map and bind to the title,
	        // num and label views in that order.
	        String from[] = {"value1","value2","value3"};
			int to[]  = {R.id.title, R.id.num, R.id.label};
			
			final String PREFS_NAME3 = "garnoto.bible.color";
			SharedPreferences settings3 = this.getSharedPreferences(PREFS_NAME3, MODE_PRIVATE); 
			String color = settings3.getString("color", "white");
			
			ListView listview = (ListView) findViewById(R.id.search_list);
						
			SimpleAdapter listAdapter;
			
			List<Map<String, ?>> data = new ArrayList<Map<String, ?>>();	
			
			Map<String, String> temp_eng = new HashMap<String, String>();
			Map<String, String> temp_chi = new HashMap<String, String>();
			Map<String, String> temp_chi_cn = new HashMap<String, String>();
			
			// Maps keyed by uppercased shortcut, matching the uppercased _id in display_list.
			// temp_chi holds title_name, temp_eng holds the English titles and temp_chi_cn holds
			// the _cn titles. If a shortcut repeats, the later book's title wins.
			for(int i = 0; i < shortcut_list.size(); i++) {
				temp_chi.put(shortcut_list.get(i).toUpperCase(),  
	        			title_name.get(i));
	        } 
			for(int i = 0; i < shortcut_list.size(); i++) {
				temp_eng.put(shortcut_list.get(i).toUpperCase(),  
	        			title_name_en.get(i));
	        }       
			for(int i = 0; i < shortcut_list.size(); i++) {
				temp_chi_cn.put(shortcut_list.get(i).toUpperCase(),  
	        			title_name_cn.get(i));
	        } 
			
			
			TextView tv = (TextView)findViewById(R.id.title); 
			
			// The header shows the number of results found.
			tv.setText(getResources().getString(R.string.search_result_title)+ " ("+display_list.size()+getResources().getString(R.string.search_unit)+")");
			
			for(int i = 0; i < display_list.size(); i++)
			{
				// Each row is read as [VER]SC N:V text. For [_CUV]SC 3:16 abc: the first ']' makes
				// version _CUV, the first space makes shortcut SC, and the first ':' makes num 3
				// and last_part "16 abc". A row of any other shape throws here, and this method
				// does not catch it.
				int index = display_list.get(i).indexOf("]");	
				String version = display_list.get(i).substring(1, index);
				int index2 = display_list.get(i).indexOf(":");	
				String last_part = display_list.get(i).substring(index2+1);
				int index3 = display_list.get(i).indexOf(" ");	
				String shortcut = display_list.get(i).substring(index+1, index3);
				String num = display_list.get(i).substring(index3+1, index2);
				String verse_title;
				
				// Tags that name none of CUV, NCV or LZZ use the English titles. Underscored
				// Chinese tags use the _cn titles, and plain Chinese tags use title_name. In the
				// example, _CUV picks temp_chi_cn.
				if(!(version.contains("CUV") || version.contains("NCV") || version.contains("LZZ")))
					verse_title = temp_eng.get(shortcut);
				else
				{
					if(!(version.contains("_CUV") || version.contains("_NCV") || version.contains("_LZZ")))
						verse_title = temp_chi.get(shortcut);
					else
						verse_title = temp_chi_cn.get(shortcut);
				}
				
				// The label drops the underscore, so both variants of a Chinese version show the
				// same name.
				if(version.equals("_CUV"))
					version = "CUV";
				if(version.equals("_NCV"))
					version = "NCV";
				if(version.equals("_LZZ"))
					version = "LZZ";
			
					// "16 abc" splits at its first space into verse number 16 and text abc. The
					// label becomes (T 3:16) abc, where T is the title looked up; a shortcut with
					// no title shows as null.
					int index_verseNum = last_part.indexOf(" ");
					String verseNum = last_part.substring(0, index_verseNum);
					String verse = last_part.substring(index_verseNum+1);
					
					
					
					data.add(createRow(version, "", "("+verse_title+" "+num+":"+verseNum+")"+" "+verse));
			}
		
			// The black list color uses the black row layout; every other value uses the normal
			// one.
			if(color.equals("black"))
			{
				listAdapter = new SimpleAdapter(this, data, R.layout.verse_list_n_black, from , to);
			}
			else
			{
				listAdapter = new SimpleAdapter(this, data, R.layout.verse_list_n, from , to);
			}
			// Both branches set the same light grey divider, one pixel high.
			if(color.equals("white"))
			{
				listview.setDivider(new ColorDrawable( getResources().getColor(R.color.lightgrey))); 
		    	listview.setDividerHeight(1);
			}
			else
			{
				listview.setDivider(new ColorDrawable( getResources().getColor(R.color.lightgrey))); 
		    	listview.setDividerHeight(1);
			}
			
			SharedPreferences seekBar_setting = this.getSharedPreferences("garnoto.bible.textsize", MODE_PRIVATE); 
		    final int textsize = seekBar_setting.getInt("textsize", 19);
		    
	        // The binder only resizes the label view to the stored text size. It returns false, so
	        // SimpleAdapter still sets the text itself.
	        android.widget.SimpleAdapter.ViewBinder binder = new android.widget.SimpleAdapter.ViewBinder() {
                public boolean setViewValue(View view, Object object, String value) {
                  // findViewById returns the view itself when its own id matches, so this test is
                  // true only while the label is being bound.
                  if (view.equals(view.findViewById(R.id.label))) 
                  {
                	  TextView label = (TextView) view.findViewById(R.id.label);
                	  label.setTextSize(textsize);         
                  }
                  return false;
                }
          };
            
	        listAdapter.setViewBinder(binder);
	
			listview.setAdapter(listAdapter);
	          listview.setOnItemClickListener(new OnItemClickListener()
	          {
	            // Opens a themed dialog for the tapped result. position indexes display_list
	            // directly, because the rows were built from it in the same order. Any exception
	            // while building the dialog is caught and dropped, and then no dialog appears.
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	            {
			 	try{
				 	final int pos = position;
				 	final Dialog dialog = new Dialog(Search.this);		 	
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);	
					final String PREFS_NAME_COLOR = "garnoto.bible.color_theme";
				    SharedPreferences preferences_color = Search.this.getSharedPreferences(PREFS_NAME_COLOR, MODE_PRIVATE);
				    String color = preferences_color.getString("color_theme", "default");
				    if(color.equalsIgnoreCase("default"))
				    	dialog.setContentView(R.layout.search_dialog);
				    if(color.equalsIgnoreCase("dark"))
				    	dialog.setContentView(R.layout.search_dialog_black);
				    else if(color.equalsIgnoreCase("purple"))
				    	dialog.setContentView(R.layout.search_dialog_purple);
				    else
				    	dialog.setContentView(R.layout.search_dialog);
				    
				    // The screen behind the dialog is not dimmed.
				    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
					
					// Same parsing as the list rows. For [_CUV]SC 3:16 abc, lang is _CUV, shortcut
					// is SC and num is 3.
					int index1 = display_list.get(pos).indexOf("[");
					int index2 = display_list.get(pos).indexOf("]");	
					int index3 = display_list.get(pos).indexOf(" ");	
					int index7 = display_list.get(pos).indexOf(":");	
					final String num = display_list.get(pos).substring(index3+1, index7);
					final String shortcut = display_list.get(pos).substring(index2+1, index3);
					final String lang = display_list.get(pos).substring(index1+1, index2);
					
					final String old_verse_title = display_list.get(pos).substring(index2+1, index3);
					
					// temp_string is "3:16 abc". The text between its first ':' and its first
					// space gives verse_pos 16.
					final String temp_string = display_list.get(pos).substring(index3+1);
					int index6 = temp_string.indexOf(" "); 	
					int index5 = temp_string.indexOf(":");	
					final String verse_pos = temp_string.substring(index5 + 1, index6); 	
										
					String verse_title;
					
					// Here every Chinese tag, underscored or not, takes its title from title_name,
					// whereas the list rows pick the _cn title for underscored tags.
					if(!(lang.contains("CUV") || lang.contains("NCV") || lang.contains("LZZ")))
						verse_title = temp_eng.get(shortcut);
					else
					{
						Log.w("Search","Pass");
						verse_title = temp_chi.get(shortcut);
					}
					
					// The shortcut right after ']' is swapped for the title, and underscored tags
					// lose the underscore, so [_CUV]SC 3:16 abc becomes [CUV]T 3:16 abc.
					String output = display_list.get(pos).replace("]"+old_verse_title, "]"+verse_title); 
					
					output = output.replace("[_CUV]", "[CUV]");
					output = output.replace("[_NCV]", "[NCV]");
					output = output.replace("[_LZZ]", "[LZZ]");				
					
					final String PREFS_NAME2 = "garnoto.bible.copy";
			        SharedPreferences settings2 = Search.this.getSharedPreferences(PREFS_NAME2, MODE_PRIVATE); 
			        // The copy preference holds a buffer of added verses, one per line. The dialog
			        // shows it next to the single verse.
			        String copy_buffer = settings2.getString("copy", ""); 
			        
			        TextView copy_s_text = (TextView) dialog.findViewById(R.id.copy_s_text);
			        copy_s_text.setText(output); 
					
			        TextView copy_text = (TextView) dialog.findViewById(R.id.copy_text);
			        copy_text.setText(copy_buffer); 
					
			        Button dialog_copy = (Button) dialog.findViewById(R.id.dialog_copy);
					Button dialog_del = (Button) dialog.findViewById(R.id.dialog_del);
					Button dialog_share = (Button) dialog.findViewById(R.id.dialog_share);
					Button dialog_s_copy = (Button) dialog.findViewById(R.id.dialog_s_copy);
					Button dialog_s_add = (Button) dialog.findViewById(R.id.dialog_s_add);
					Button dialog_s_share = (Button) dialog.findViewById(R.id.dialog_s_share);
					
					Button search_display_all = (Button) dialog.findViewById(R.id.search_display_all);
					
					// Maps each uppercased shortcut to its verse_count text, which Display
					// receives below.
					Map<String, String> shortcut_verse_count = new HashMap<String, String>();
			   		for(int i = 0; i < shortcut_list.size(); i++) 
			   		{
			   			shortcut_verse_count.put(shortcut_list.get(i).toUpperCase(),  verse_count.get(i));
			        } 
					
					// Opens Display at the verse's book and chapter, passing the three titles
					// looked up for its shortcut.
					search_display_all.setOnClickListener(new View.OnClickListener() 
					{
						public void onClick(View v) 
						{		
							Intent i = new Intent(Search.this, Display.class);
							i.putExtra("shortcut", shortcut);
							i.putExtra("title", temp_chi.get(shortcut)); 
							i.putExtra("title_en", temp_eng.get(shortcut));
							i.putExtra("title_cn", temp_chi_cn.get(shortcut));
							i.putExtra("verse", ""+num);
							i.putExtra("verse_count", shortcut_verse_count.get(shortcut));
							i.putExtra("type", "normal");
							// listview_pos is zero-based: verse 16 gives 15.
							i.putExtra("listview_pos", ""+(Integer.parseInt(verse_pos)-1));
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
							overridePendingTransition(0, 0);	
						}
					});
					
					// Rebuilds this verse with the same title swap, copies it to the clipboard and
					// closes the dialog.
					dialog_s_copy.setOnClickListener(new View.OnClickListener() {
					    public void onClick(View v) {
					     
					    	int index1 = display_list.get(pos).indexOf("[");
							int index2 = display_list.get(pos).indexOf("]");	
							int index3 = display_list.get(pos).indexOf(" ");		
							final String lang = display_list.get(pos).substring(index1+1, index2);
							final String shortcut = display_list.get(pos).substring(index2+1, index3);
							final String old_verse_title = display_list.get(pos).substring(index2+1, index3);
							
							String verse_title;
							
							if(!(lang.contains("CUV") || lang.contains("NCV") || lang.contains("LZZ")))
								verse_title = temp_eng.get(shortcut);
							else
							{
								Log.w("Search","Pass");
								verse_title = temp_chi.get(shortcut);
							}
							
							String output = display_list.get(pos).replace("]"+old_verse_title, "]"+verse_title);

							output = output.replace("[_CUV]", "[CUV]");
							output = output.replace("[_NCV]", "[NCV]");
							output = output.replace("[_LZZ]", "[LZZ]");				
							
							ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
							clipboard.setText(output);
											    
					      Toast.makeText(Search.this,
					    	""+getString(R.string.dialog_alert_s_copy), Toast.LENGTH_SHORT).show();
					      dialog.dismiss();
					}});
					
					// Copies the whole stored buffer rather than the tapped verse, then closes the
					// dialog.
					dialog_copy.setOnClickListener(new View.OnClickListener() {
					    public void onClick(View v) {
					     
					      String PREFS_NAME2 = "garnoto.bible.copy";
					      SharedPreferences settings2 = getSharedPreferences(PREFS_NAME2, MODE_PRIVATE); 
					      String copy_buffer = settings2.getString("copy", ""); 
					      
					      ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					      clipboard.setText(copy_buffer);
									    
					      Toast.makeText(Search.this,
					    	""+getString(R.string.dialog_alert_copy), Toast.LENGTH_SHORT).show();
					      dialog.dismiss();
					}});
					
					// Shares the whole buffer through a chooser; the dialog stays open.
					dialog_share.setOnClickListener(new View.OnClickListener() {
					    public void onClick(View v) {
					     
					      String PREFS_NAME2 = "garnoto.bible.copy";
					      SharedPreferences settings2 = getSharedPreferences(PREFS_NAME2, MODE_PRIVATE); 
					      String copy_buffer = settings2.getString("copy", ""); 
					      
					      Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
					      shareIntent.setType("text/plain");
					      shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, copy_buffer);
					      startActivity(Intent.createChooser(shareIntent, null));
					}});
					
					// Shares only the tapped verse, rebuilt with the title swap, through a
					// chooser.
					dialog_s_share.setOnClickListener(new View.OnClickListener() {
					    public void onClick(View v) {
					     
					    	int index1 = display_list.get(pos).indexOf("[");
							int index2 = display_list.get(pos).indexOf("]");	
							int index3 = display_list.get(pos).indexOf(" ");	
							final String shortcut = display_list.get(pos).substring(index2+1, index3);
							final String lang = display_list.get(pos).substring(index1+1, index2);
							final String old_verse_title = display_list.get(pos).substring(index2+1, index3);
							
							String verse_title;
							
							if(!(lang.contains("CUV") || lang.contains("NCV") || lang.contains("LZZ")))
								verse_title = temp_eng.get(shortcut);
							else
							{
								Log.w("Search","Pass");
								verse_title = temp_chi.get(shortcut);
							}
							
							String output = display_list.get(pos).replace("]"+old_verse_title, "]"+verse_title);

							output = output.replace("[_CUV]", "[CUV]");
							output = output.replace("[_NCV]", "[NCV]");
							output = output.replace("[_LZZ]", "[LZZ]");				

					      Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
					      shareIntent.setType("text/plain");
					      shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, output);
					      startActivity(Intent.createChooser(shareIntent, null));
					}});
					
					// Appends this verse and a newline to the stored buffer and then shows the
					// updated buffer; the dialog stays open.
					dialog_s_add.setOnClickListener(new View.OnClickListener() {
					    public void onClick(View v) {
					     
					    	int index1 = display_list.get(pos).indexOf("[");
							int index2 = display_list.get(pos).indexOf("]");	
							int index3 = display_list.get(pos).indexOf(" ");	
							final String shortcut = display_list.get(pos).substring(index2+1, index3);
							final String lang = display_list.get(pos).substring(index1+1, index2);
							final String old_verse_title = display_list.get(pos).substring(index2+1, index3);
							
							String verse_title;
							
							if(!(lang.contains("CUV") || lang.contains("NCV") || lang.contains("LZZ")))
								verse_title = temp_eng.get(shortcut);
							else
							{
								Log.w("Search","Pass");
								verse_title = temp_chi.get(shortcut);
							}
							
							String output = display_list.get(pos).replace("]"+old_verse_title, "]"+verse_title);

							output = output.replace("[_CUV]", "[CUV]");
							output = output.replace("[_NCV]", "[NCV]");
							output = output.replace("[_LZZ]", "[LZZ]");			
							
							String PREFS_NAME2 = "garnoto.bible.copy";
						    SharedPreferences settings2 = getSharedPreferences(PREFS_NAME2, MODE_PRIVATE); 
						    String copy_buffer = settings2.getString("copy", ""); 
							
							SharedPreferences temp = getSharedPreferences("garnoto.bible.copy", MODE_PRIVATE);
							SharedPreferences.Editor sc_editor = temp.edit();

						    // With a buffer of A\n and verse B, the stored value becomes A\nB\n.
						    copy_buffer += (output+"\n");
							sc_editor.putString("copy", copy_buffer);
							sc_editor.commit();
										    
					      Toast.makeText(Search.this,
					    	""+getString(R.string.dialog_alert_add), Toast.LENGTH_SHORT).show();
					      
					        TextView copy_text = (TextView) dialog.findViewById(R.id.copy_text);
					        copy_text.setText(copy_buffer);
					}});//End of dialog_s_add
					
					// Clears the buffer; reading it back shows an empty text.
					dialog_del.setOnClickListener(new View.OnClickListener() {
					    public void onClick(View v) {
					     
					      SharedPreferences temp = getSharedPreferences("garnoto.bible.copy", MODE_PRIVATE);
						  SharedPreferences.Editor sc_editor = temp.edit();

					      sc_editor.putString("copy", "");
						  sc_editor.commit();
											    
					      Toast.makeText(Search.this,
					    	""+getString(R.string.dialog_alert_del), Toast.LENGTH_SHORT).show();
					      
					        String PREFS_NAME2 = "garnoto.bible.copy";
					        SharedPreferences settings2 = getSharedPreferences(PREFS_NAME2, MODE_PRIVATE); 
					        String copy_buffer = settings2.getString("copy", ""); 
					      
					        TextView copy_text = (TextView) dialog.findViewById(R.id.copy_text);
					        copy_text.setText(copy_buffer);
					}});
					
					
					dialog.show();
				} catch(Exception e) 
				{
				}

	            }
	          });
	    }
	   
	   /**
	    * The keys must match the from array in searchList. Every caller shown here passes an empty
	    * value2.
	    */
	   private Map<String, ?> createRow(String value1, String value2, String value3) {
			Map<String, String> row = new HashMap<String, String>();
	        row.put("value1", value1);
	        row.put("value2", value2);
	        row.put("value3", value3); 
	        return row;
	 }
	   
	   /**
	    * Binds the single-choice search version buttons, the book spinner, the search button and
	    * the theme buttons. The version choice is stored in the search preference file as seven
	    * flags; each click that changes the choice leaves exactly one of them true. cuv is the
	    * default when nothing is stored. Clicks commit and then call setupSearch again, which
	    * redraws the backgrounds and captures fresh flag values for the listeners.
	    */
	   public void setupSearch()
	    {
		   final String PREFS_NAME_SEARCH = "garnoto.bible.search";
		   SharedPreferences search_settings = this.getSharedPreferences(PREFS_NAME_SEARCH, MODE_PRIVATE); 
		   final boolean search_kjv = search_settings.getBoolean("search_kjv", false);  
		   final boolean search_niv = search_settings.getBoolean("search_niv", false); 
		   final boolean search_nasb = search_settings.getBoolean("search_nasb", false);  
		   // cuv is the only flag that defaults to true, so a fresh install searches that version.
		   final boolean search_cuv = search_settings.getBoolean("search_cuv", true);
		   final boolean search_all = search_settings.getBoolean("search_all", false);  
		   final boolean search_ncv = search_settings.getBoolean("search_ncv", false); 
		   final boolean search_lzz = search_settings.getBoolean("search_lzz", false); 
		   Button search_kjvBtn = (Button) findViewById(R.id.search_kjv);	
	       Button search_nivBtn = (Button) findViewById(R.id.search_niv);	
	       Button search_nasbBtn = (Button) findViewById(R.id.search_nasb);	
	       Button search_cuvBtn = (Button) findViewById(R.id.search_cuv);	
	       Button search_allBtn = (Button) findViewById(R.id.search_all);	
	       Button searchBtn = (Button) findViewById(R.id.searchBtn);	    
	       final EditText searchText = (EditText) findViewById(R.id.searchText);	    
	    
	       Button search_ncvBtn = (Button) findViewById(R.id.search_ncv);
		 	if(search_ncv)
			{
		    	Log.w("Search","SEARCH NCV: GREEN");  	
		    	search_ncvBtn.setBackgroundResource(R.drawable.sliderpage_btn_on);
			}
		 	else
		 	{
		    	search_ncvBtn.setBackgroundResource(R.drawable.sliderpage_btn);
		 	}
		 	
		 	search_ncvBtn.setOnClickListener(new View.OnClickListener() {
			    public void onClick(View v) {
			     
					SharedPreferences temp = getSharedPreferences("garnoto.bible.search", MODE_PRIVATE);
					SharedPreferences.Editor sc_editor = temp.edit();
					// Clicking the active choice does nothing. Otherwise all seven flags are
					// rewritten so that only this one is set.
					if(!search_ncv)
					{
						sc_editor.putBoolean("search_all", false);
						sc_editor.putBoolean("search_cuv", false);
						sc_editor.putBoolean("search_ncv", true);
						sc_editor.putBoolean("search_nasb", false);
					    sc_editor.putBoolean("search_niv", false);
					    sc_editor.putBoolean("search_kjv", false);
					    sc_editor.putBoolean("search_lzz", false);
					    sc_editor.commit();
					    setupSearch();		
					}
			}});
		 	
		 	Button search_lzzBtn = (Button) findViewById(R.id.search_lzz);
		 	if(search_lzz)
				{
			    	Log.w("Search","SEARCH LZZ: GREEN"); 	
			    	search_lzzBtn.setBackgroundResource(R.drawable.sliderpage_btn_on);
				}
		 	else 
		 	{
				   search_lzzBtn.setBackgroundResource(R.drawable.sliderpage_btn);
		 	}
		 	
		 	search_lzzBtn.setOnClickListener(new View.OnClickListener() {
			    public void onClick(View v) {
			     
					SharedPreferences temp = getSharedPreferences("garnoto.bible.search", MODE_PRIVATE);
					SharedPreferences.Editor sc_editor = temp.edit();
					if(!search_lzz)
					{
						sc_editor.putBoolean("search_all", false);
						sc_editor.putBoolean("search_cuv", false);
						sc_editor.putBoolean("search_ncv", false);
						sc_editor.putBoolean("search_nasb", false);
					    sc_editor.putBoolean("search_niv", false);
					    sc_editor.putBoolean("search_kjv", false);
					    sc_editor.putBoolean("search_lzz", true);
					    sc_editor.commit();
					    setupSearch();		
					}
			}});
		 	
		   Log.w("Search","SEARCH CUV: "+search_cuv);
		   Log.w("Search","SEARCH ALL: "+search_all);
		   Log.w("Search","SEARCH NIV: "+search_niv);
		   Log.w("Search","SEARCH NASB: "+search_nasb);
		   Log.w("Search","SEARCH KJV: "+search_kjv);
		   
		   if(search_all) 
		 {
			   Log.w("Search","SEARCH ALL: GREEN");
			   search_allBtn.setBackgroundResource(R.drawable.sliderpage_btn_on);
		 }else
		 {
			   search_allBtn.setBackgroundResource(R.drawable.sliderpage_btn);
		 }
		 
		 if(search_cuv)
		 {
			   Log.w("Search","SEARCH CUV: GREEN");
			   search_cuvBtn.setBackgroundResource(R.drawable.sliderpage_btn_on);
		 }else 
		 {
			   search_cuvBtn.setBackgroundResource(R.drawable.sliderpage_btn);
		 }
		 
		 if(search_nasb)
		 {
			   Log.w("Search","SEARCH NASB: GREEN");  
			   search_nasbBtn.setBackgroundResource(R.drawable.sliderpage_btn_on);
		 }else 
		 {
			   search_nasbBtn.setBackgroundResource(R.drawable.sliderpage_btn);
		 }
		 
		 if(search_niv)
		 {
			   Log.w("Search","SEARCH NIV: GREEN");  
			   search_nivBtn.setBackgroundResource(R.drawable.sliderpage_btn_on);
		 }
		 else 
		 {
			   search_nivBtn.setBackgroundResource(R.drawable.sliderpage_btn);
		 }
		 
		 if(search_kjv)
		 {
			   Log.w("Search","SEARCH KJV: GREEN");
			   search_kjvBtn.setBackgroundResource(R.drawable.sliderpage_btn_on);
		 }
		 else
		 {
			   search_kjvBtn.setBackgroundResource(R.drawable.sliderpage_btn);
		 }
		 
		 // Same pattern as the other version buttons, with search_all as the only flag set.
		 search_allBtn.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		     
				SharedPreferences temp = getSharedPreferences("garnoto.bible.search", MODE_PRIVATE);
				SharedPreferences.Editor sc_editor = temp.edit();
				if(!search_all)
				{
					sc_editor.putBoolean("search_all", true);
					sc_editor.putBoolean("search_cuv", false);
					sc_editor.putBoolean("search_ncv", false);
					sc_editor.putBoolean("search_nasb", false);
				    sc_editor.putBoolean("search_niv", false);
				    sc_editor.putBoolean("search_kjv", false);
				    sc_editor.putBoolean("search_lzz", false);
				    sc_editor.commit();
				    setupSearch();		
				} 
		}});
		 
		 search_cuvBtn.setOnClickListener(new View.OnClickListener() {
			    public void onClick(View v) {
			     
					SharedPreferences temp = getSharedPreferences("garnoto.bible.search", MODE_PRIVATE);
					SharedPreferences.Editor sc_editor = temp.edit();
					if(!search_cuv)
					{
						sc_editor.putBoolean("search_all", false);
						sc_editor.putBoolean("search_cuv", true);
						sc_editor.putBoolean("search_ncv", false);
						sc_editor.putBoolean("search_nasb", false);
					    sc_editor.putBoolean("search_niv", false);
					    sc_editor.putBoolean("search_kjv", false);
					    sc_editor.putBoolean("search_lzz", false);
					    sc_editor.commit();
					    setupSearch();		
					}
			}});
		 			 
		 search_nasbBtn.setOnClickListener(new View.OnClickListener() {
			    public void onClick(View v) {     
			     
	    		SharedPreferences temp = getSharedPreferences("garnoto.bible.search", MODE_PRIVATE);
				SharedPreferences.Editor sc_editor = temp.edit();
				if(!search_nasb)
				{
					sc_editor.putBoolean("search_all", false);
					sc_editor.putBoolean("search_cuv", false);
					sc_editor.putBoolean("search_ncv", false);
					sc_editor.putBoolean("search_nasb", true);
				    sc_editor.putBoolean("search_niv", false);
				    sc_editor.putBoolean("search_kjv", false);
				    sc_editor.putBoolean("search_lzz", false);
				    sc_editor.commit();
				    setupSearch();		
				}
		}});			 
		 
		 search_nivBtn.setOnClickListener(new View.OnClickListener() {
			    public void onClick(View v) {     				
			     
	    		SharedPreferences temp = getSharedPreferences("garnoto.bible.search", MODE_PRIVATE);
				SharedPreferences.Editor sc_editor = temp.edit();
				if(!search_niv)
				{
					sc_editor.putBoolean("search_all", false);
					sc_editor.putBoolean("search_cuv", false);
					sc_editor.putBoolean("search_ncv", false);
					sc_editor.putBoolean("search_nasb", false);
				    sc_editor.putBoolean("search_niv", true);
				    sc_editor.putBoolean("search_kjv", false);
				    sc_editor.putBoolean("search_lzz", false);
				    sc_editor.commit();
				    setupSearch();		
				}
		}});
		 
    	 search_kjvBtn.setOnClickListener(new View.OnClickListener() {
			    public void onClick(View v) {
			     
		    		SharedPreferences temp = getSharedPreferences("garnoto.bible.search", MODE_PRIVATE);
					SharedPreferences.Editor sc_editor = temp.edit();
					if(!search_kjv)
					{
						sc_editor.putBoolean("search_all", false);
						sc_editor.putBoolean("search_cuv", false);
						sc_editor.putBoolean("search_ncv", false);
						sc_editor.putBoolean("search_nasb", false);
					    sc_editor.putBoolean("search_niv", false);
					    sc_editor.putBoolean("search_kjv", true);
					    sc_editor.putBoolean("search_lzz", false);
					    sc_editor.commit();
					    setupSearch();		
					}
			}});
	   
	    	// Same spinner list as in setupSlide. The search button below resolves positions
	    	// against this copy.
	    	final ArrayList<String> search_shortcut_list = new ArrayList<String>();
	    	final ArrayList<String> search_title_name = new ArrayList<String>();
	    	
	    	final String[] old_array = getResources().getStringArray(R.array.OldTestament);
	        final String[] new_array = getResources().getStringArray(R.array.NewTestament); 
	        search_shortcut_list.add("ALL");
	        search_title_name.add(getResources().getString(R.string.search_lang_all));
	        search_shortcut_list.add("");
			search_title_name.add(getResources().getString(R.string.search_old_t));	
	        search_shortcut_list.add("");
			search_title_name.add(getResources().getString(R.string.search_new_t));
		      
			for(int i=0; i< old_array.length ;i++)
			{
	    		int index1 = old_array[i].indexOf("?");
	          	int index2 = old_array[i].indexOf("%");
	          	int index3 = old_array[i].indexOf("$");	
	          	int index4 = old_array[i].indexOf("#");
	    		search_shortcut_list.add(old_array[i].substring(index1+1, index2));
	    		search_title_name.add(old_array[i].substring(0, index1)+ " " +old_array[i].substring(index4+1)); 
	      }
			
		    for(int i=0; i< new_array.length ;i++)
			{		
	    		int index1 = new_array[i].indexOf("?");
	          	int index2 = new_array[i].indexOf("%");
	          	int index3 = new_array[i].indexOf("$");	
	          	int index4 = new_array[i].indexOf("#");
	    		search_shortcut_list.add(new_array[i].substring(index1+1, index2));
	    		search_title_name.add(new_array[i].substring(0, index1)+ " " +new_array[i].substring(index4+1)); 
	        } 
		    
		    Map<String, String> search_spinner_list = new HashMap<String, String>();
	   		for(int i = 0; i < search_shortcut_list.size(); i++) {
	   			search_spinner_list.put(search_shortcut_list.get(i).toUpperCase(),  
	   					search_title_name.get(i));
	   		} 

		    Spinner spinner = (Spinner) findViewById(R.id.search_spinner);
		    ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, search_title_name);
			spinner.setAdapter(listAdapter);
		   
	       // Turns the spinner position and the chosen version into extras and starts Search again
	       // with them.
	       searchBtn.setOnClickListener(new View.OnClickListener()
		   {
	    		    public void onClick(View v) {
		     
	    		    	Spinner spinner = (Spinner) findViewById(R.id.search_spinner);
	    		    	int pos = spinner.getSelectedItemPosition();
	    			    Editable input = searchText.getText();
	    			    String search_input = input.toString();
	    			    String target;
	    			    String lang = "]";
	    			    
	    			    // Positions 0 to 2 are the fixed rows. From position 3 on, the position
	    			    // indexes search_shortcut_list directly, because the book rows were
	    			    // appended after those three.
	    			    if(pos==0) target = "";
	    			    else if(pos==1) target = "OLD_T";
	    			    else if(pos==2) target = "NEW_T";
	    			    else target = search_shortcut_list.get(pos);
	               	    
	               	   // Empty input only shows a toast and launches nothing.
	               	   if(search_input.equals(""))
	               		Toast.makeText(getApplicationContext(), getResources().getString(R.string.search_error1), Toast.LENGTH_LONG).show();
	               	   else
	               	   {
	               		   // The first flag that is set, in this order, wins. English versions
	               		   // send a full tag such as [NIV]. The Chinese versions send CUV], NCV]
	               		   // or LZZ], which startPage completes from the zh preference. The
	               		   // all-versions choice, or no flag at all, sends ], which matches any
	               		   // tag's closing bracket.
	               		   if(search_all)
	               			   lang = "]";
				   		 else if(search_cuv)	
				   			 lang = "CUV]"; 
				   		 else if(search_niv)
				   			 lang = "[NIV]";
				   		 else if(search_nasb)
				   			 lang = "[NASB]";
				   		 else if(search_kjv)
				   			 lang = "[KJV]"; 
				   		 else if(search_ncv)
				   			 lang = "NCV]";
				   		 else if(search_lzz)
				   			 lang = "LZZ]";
				   		 
				   		// The new instance reads these extras in startPage; type is sent empty.
				   		Intent i = new Intent(Search.this, Search.class);
				        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);    
				        i.putExtra("search_lang", lang);
				        i.putExtra("search_text", search_input);
				        i.putExtra("search_target", target);
				        i.putExtra("type", "");
				        
				        startActivity(i); 
				        overridePendingTransition(0, 0);
	               	   }
	    		}
	    	     });
	       
		    //THEME
		    final String PREFS_NAME_COLOR2 = "garnoto.bible.color_theme";
		    SharedPreferences color_setting = this.getSharedPreferences(PREFS_NAME_COLOR2, MODE_PRIVATE);
		    String color = color_setting.getString("color_theme", "default");
	       
		    Button theme_default_btn = (Button) findViewById(R.id.theme_default_btn);
	        Button theme_dark_btn = (Button) findViewById(R.id.theme_dark_btn);
	        Button theme_purple_btn = (Button) findViewById(R.id.theme_purple_btn);
	      
	      	// Lights the stored theme's button; a value other than the three known ones lights
	      	// none.
	      	if(color.equalsIgnoreCase("default"))
			{
	      		theme_default_btn.setBackgroundResource(R.drawable.sliderpage_btn_on);
	      		theme_dark_btn.setBackgroundResource(R.drawable.sliderpage_btn);
	      		theme_purple_btn.setBackgroundResource(R.drawable.sliderpage_btn);
			}
			else if(color.equalsIgnoreCase("dark"))
			{
				theme_default_btn.setBackgroundResource(R.drawable.sliderpage_btn);
	      		theme_dark_btn.setBackgroundResource(R.drawable.sliderpage_btn_on);
	      		theme_purple_btn.setBackgroundResource(R.drawable.sliderpage_btn);
			}
			else if(color.equalsIgnoreCase("purple"))
			{
				theme_default_btn.setBackgroundResource(R.drawable.sliderpage_btn);
	      		theme_dark_btn.setBackgroundResource(R.drawable.sliderpage_btn);
	      		theme_purple_btn.setBackgroundResource(R.drawable.sliderpage_btn_on);
			}
			
			theme_default_btn.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{	
					SharedPreferences temp = getSharedPreferences("garnoto.bible.color_theme", MODE_PRIVATE);
					SharedPreferences.Editor sc_editor = temp.edit();
	
					// Acts only when the theme changes. Each theme also sets the list color:
					// default and purple store white, and dark stores black. It then redraws the
					// drawer and opens Main for the Old Testament.
					if(!color.equalsIgnoreCase("default"))
					{
						sc_editor.putString("color_theme", "default");
						sc_editor.commit();
										
						SharedPreferences color_bg = Search.this.getSharedPreferences("garnoto.bible.color", MODE_PRIVATE);
					    SharedPreferences.Editor color_bg_editor = color_bg.edit();
					    color_bg_editor.putString("color", "white");
					    color_bg_editor.commit();
					    
						setupSlide();
					    
						Intent i = new Intent(Search.this, Main.class);
						i.putExtra("bible_type", "OldTestament");
						i.putExtra("type", "normal");
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						overridePendingTransition(0, 0);
					}		
			}});
	        
	        // The dark theme pairs with the black list color.
	        theme_dark_btn.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{	
					SharedPreferences temp = getSharedPreferences("garnoto.bible.color_theme", MODE_PRIVATE);
					SharedPreferences.Editor sc_editor = temp.edit();
	
					if(!color.equalsIgnoreCase("dark"))
					{
						sc_editor.putString("color_theme", "dark");
						sc_editor.commit();
						
						SharedPreferences color_bg = Search.this.getSharedPreferences("garnoto.bible.color", MODE_PRIVATE);
					    SharedPreferences.Editor color_bg_editor = color_bg.edit();
					    color_bg_editor.putString("color", "black");
					    color_bg_editor.commit();
						
						setupSlide();
						
						Intent i = new Intent(Search.this, Main.class);
						i.putExtra("bible_type", "OldTestament");
						i.putExtra("type", "normal");
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						overridePendingTransition(0, 0);
					}
			}});
			
			// The purple theme pairs with the white list color.
			theme_purple_btn.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{	
					SharedPreferences temp = getSharedPreferences("garnoto.bible.color_theme", MODE_PRIVATE);
					SharedPreferences.Editor sc_editor = temp.edit();
					
					if(!color.equalsIgnoreCase("purple"))
					{
						sc_editor.putString("color_theme", "purple");
						sc_editor.commit();
						
						SharedPreferences color_bg = Search.this.getSharedPreferences("garnoto.bible.color", MODE_PRIVATE);
					    SharedPreferences.Editor color_bg_editor = color_bg.edit();
					    color_bg_editor.putString("color", "white");
					    color_bg_editor.commit();
						
						setupSlide();
						
						Intent i = new Intent(Search.this, Main.class);
						i.putExtra("bible_type", "OldTestament");
						i.putExtra("type", "normal");
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						overridePendingTransition(0, 0);
					}
			}});
	    }
	
	@Override
	protected void onResume() 
	{
		super.onResume();

		// Each resume scrolls the drawer content back to the top.
		scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
        scrollView1.smoothScrollTo(0, 0);	
	}
 
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
	    // The menu key toggles the drawer, and the key event is still passed on to the superclass.
	    if (keyCode == KeyEvent.KEYCODE_MENU) {	    	
	    	if(!mDrawerLayout.isDrawerOpen(Gravity.START))
		        mDrawerLayout.openDrawer(Gravity.START);
	    	else 
	    		mDrawerLayout.closeDrawers();
	    }
	    return super.onKeyDown(keyCode, event);
    }

}
