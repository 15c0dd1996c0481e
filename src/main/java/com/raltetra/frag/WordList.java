package com.raltetra.frag;

import android.app.Activity;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.raltetra.easton.bibledictionary.R;
import com.raltetra.meds_dict.DictEntry;
import com.raltetra.meds_dict.Oxapp;

import java.util.ArrayList;

public class WordList extends Fragment
                           implements TextWatcher, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	private WordAdapter adapter; 
	public static interface ArticleListener {
		
		void onArticleSelected(View view);		
	}
	
	public static interface PositionListener {
		
		void onPositionChanged(int pos);
		
	}
	
	private EditText searchBox;
	private ListView listView;
	
	//used after loading to scroll to current word position
	private int selectedIndex=0;
	//number of items dropped from the front of the list when loading more
	private int skipCount=0;
	private boolean loading=false;
	private boolean endReached=false; //set to true when no more rows are left to load

	String position="a";
	
	PositionListener positionListener;
	ArrayList<DictEntry> words;
	ArticleListener articleListener;
	WordAdapter.OnFavoriteListener adapterListener;
	ProgressBar progressBar;


	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();
		adapter=((WordAdapter) listView.getAdapter());
		// An empty adapter is reloaded instead of redrawn.
		if (adapter!=null && adapter.getCount()>0) adapter.notifyDataSetChanged();
		else if (adapter !=null && adapter.getCount()==0) loadInitial();
	}


	@Override
	public void onResume() {
		super.onResume();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (savedInstanceState!=null) {
			position=savedInstanceState.getString("position");
		}
		View view=inflater.inflate(R.layout.activity_oxford_main, container,false);

	    return view;                             
	}


	@Override
	public void onAttach(Activity activity) {
        super.onAttach(activity);

         try {
           articleListener = (ArticleListener) activity;
          } catch (ClassCastException e) {
            // The attached activity has to implement ArticleListener, or attaching fails here.
            throw new ClassCastException(activity.toString() + " must implement ArticleListener");
           }
	}

	public void setPositionListener(PositionListener listener) {
		positionListener=listener;
	}
	
	public void setArticleListener(ArticleListener listener) {
		articleListener=listener;
	}
	
	
	public void setAdapterListener(WordAdapter.OnFavoriteListener listener) {
		adapterListener=listener;
		if (adapter!=null) adapter.setListener(adapterListener);
	}
	
	public void showResults(ArrayList<DictEntry> words) {

		this.words=words;
		
		Oxapp.getInstance().setWordList(words);

		adapter=new WordAdapter(this.getActivity(), words);
		adapter.setListener(adapterListener);
		if (Oxapp.getInstance().getListMode()==2)  
			adapter.setHideFavorites(true);
		
		listView.setAdapter(adapter);
		// The list is shown with skipCount leading entries dropped, so the centre word's index is
		// shifted back by that many to keep it in view.
		listView.setSelection(selectedIndex-skipCount); //load current word
	}
	
	@Override
	public void afterTextChanged(Editable arg0) {
		
	}

	protected ArrayList<DictEntry> queryWords(String keyword) {
		int mode=Oxapp.getInstance().getListMode();
		endReached=false;
		
		ArrayList<DictEntry> words=new ArrayList<DictEntry>();
		
		// An empty search falls back to "a", so the list is never unfiltered.
		if (TextUtils.isEmpty(keyword)) keyword="a";

		if (mode==1) {  
 		   //query favorites only
			Cursor cursor_favs=Oxapp.getInstance().getDatabase().rawQuery("SELECT * FROM "+ DbSchema.dictTable+
					             " Where "+DbSchema.favColumn + "=? Limit 200", new String[]{"1"});
			while (cursor_favs.moveToNext()) {
				DictEntry kword=new DictEntry();
				kword.id=cursor_favs.getInt(0);
				kword.keyword=cursor_favs.getString(1);
				kword.definition=cursor_favs.getString(2);
				kword.fav=cursor_favs.getInt(4);
				kword.pronunciation=cursor_favs.getString(3);
				words.add(kword);				
			}
			cursor_favs.close();

			// Only the if is guarded; the return always runs, so this branch returns whatever it
			// read. The check is against 100 although the query allows up to 200 rows.
			if (words.size() < 100) // fewer than a full page: nothing more to load
				endReached=true; return words;
		}
		else if (mode==2) {
			
			// The adapter made from these results hides favourites too; a held one is changed here.
			if (adapter!=null) adapter.hideFavorites=true;
			Cursor cursor_recents=Oxapp.getInstance().getDatabase().rawQuery("SELECT * FROM "+ DbSchema.recentTable+
		             " LIMIT 100", null);
			while (cursor_recents.moveToNext()) {
				DictEntry kword=new DictEntry();
				kword.recentId=cursor_recents.getInt(0);
				kword.id=cursor_recents.getInt(1);
				kword.keyword=cursor_recents.getString(2);
				kword.definition=cursor_recents.getString(3);
				kword.fav=cursor_recents.getInt(5);
				kword.pronunciation=cursor_recents.getString(4);
				words.add(kword);				
			}
			cursor_recents.close();
			if (words.size() < 100) // fewer than a full page: nothing more to load
				endReached=true; return words;
			
		} 
		else {
		  // Single quotes are doubled so the keyword can sit inside the SQL string literal; LIKE
		  // 'x%' matches every keyword starting with the text.
		  Cursor cursor=Oxapp.getInstance().getDatabase().rawQuery("SELECT * FROM "+ DbSchema.dictTable+" WHERE KeyWord like '"+
	                   keyword.replace("'", "''") +"%' LIMIT 100", null);
		  while (cursor.moveToNext()) {
			DictEntry kword=new DictEntry();
			kword.id=cursor.getInt(0);
			kword.keyword=cursor.getString(1);
			kword.definition=cursor.getString(2);
			kword.fav=cursor.getInt(4);
			kword.pronunciation=cursor.getString(3);
			words.add(kword);
		  }
		  cursor.close();
		  return words;
		}
	
	}

	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);

		listView=(ListView) getActivity().findViewById(R.id.wordListTV);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		
		searchBox=(EditText) getActivity().findViewById(R.id.searchET);  
		searchBox.addTextChangedListener(this);
		ImageButton clearButton=(ImageButton) getActivity().findViewById(R.id.clearIBtn);
		progressBar=(ProgressBar) getActivity().findViewById(R.id.searchPG);
	 
		words=new ArrayList<DictEntry>();

		TextView title=(TextView) getActivity().findViewById(R.id.TitleTv);
        
		 clearButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clearSearch();
			}
		});
		if (bundle==null) { //fresh start, not a restored state
			loadInitial();
		}
	}

	public void applyWords(ArrayList<DictEntry> words) {
		this.words=words;
		
		Oxapp.getInstance().setWordList(words); //set current word list

		adapter=new WordAdapter(this.getActivity(), words);
		adapter.setListener(adapterListener);
		if (Oxapp.getInstance().getListMode()==2)  
			adapter.setHideFavorites(true);
		
		listView.setAdapter(adapter);
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	public void reloadFrom(int listMode) {
		Oxapp.getInstance().setListMode(listMode);
		
		// Skipped while a load-more task is running, so the request is dropped rather than queued.
		if (!loading) new SearchTask().execute(searchBox.getText().toString());
	}
	

	protected class SearchTask extends AsyncTask<String, Void, ArrayList<DictEntry>> {

		protected ArrayList<DictEntry> doInBackground(String... value) {
			
			return queryWords(value[0]);
		}
		
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
		}
		
		protected void onPostExecute(ArrayList<DictEntry> results) {
			applyWords(results);
			progressBar.setVisibility(View.INVISIBLE);
		}
		
	}

	//used only to load more words when the list is scrolled to its end
	protected class LoadMoreTask extends AsyncTask<String, Void, ArrayList<DictEntry>> {

		protected ArrayList<DictEntry> doInBackground(String... value) {
			
			return fetchAfter(Integer.parseInt(value[0]));
		}
		
		
		protected void onPreExecute() {
			loading=true;
		}
		
		protected void onPostExecute(ArrayList<DictEntry> results) {
			showResults(results);
			loading=false;
		}
		
	}


	//load more words after current (going forward)
	public ArrayList<DictEntry> fetchAfter(int keywordId) {

		int mode=Oxapp.getInstance().getListMode();
		ArrayList<DictEntry> list=new ArrayList<DictEntry>(); 
		list.addAll(words);
		
		Cursor cursor=null;
		
		if (mode==1) {

		   // The LIMIT is added to the selection text, so it becomes part of the generated WHERE
		   // clause.
		   cursor=Oxapp.getInstance().getDatabase().query(DbSchema.dictTable, null,  "_id > ? AND "+DbSchema.favColumn+" = ?"+" LIMIT 50",
				new String[]{keywordId+"","1"},null,null,null);

		   skipCount=0; 
		   // Only when the held list is longer than the new rows are that many entries dropped
		   // from the front, keeping the list about the same size; a page with no rows, or one
		   // not shorter than the held list, marks the end, and the latter leaves the list unchanged.
		   if (cursor!=null && list.size() > cursor.getCount()) {
			   //remove elements till we reach results from query
			   int count=0;
			   while(count < cursor.getCount())   {
				   try {
					  list.remove(0); skipCount++; count++;
				   } 
				   catch (IndexOutOfBoundsException exc) { break;}
			   }
		   } else {endReached=true; cursor.close(); return list;}

		   while (cursor.moveToNext()) {
			 DictEntry item=new DictEntry();
			 item.id=cursor.getInt(0);
			 item.keyword=cursor.getString(1);
			 item.definition=cursor.getString(2);
			 item.fav=cursor.getInt(4);
			 item.pronunciation=cursor.getString(3);
			
			 list.add(item);
		   }

		}
		else if (mode==2) {

		   cursor=Oxapp.getInstance().getDatabase().rawQuery("SELECT * FROM "+ DbSchema.recentTable+
				        " Where _id > ? Limit 50", new String[]{keywordId+""});

		   skipCount=0; 
		   // Same window shift as the favourites branch, but the key compared is the Recent
		   // table's own _id.
		   if (cursor!=null && list.size() > cursor.getCount()) {
			   //remove elements till we reach results from query
			   int count=0;
			   while(count < cursor.getCount())   {
				   try {
					  list.remove(0); skipCount++; count++;
				   } 
				   catch (IndexOutOfBoundsException exc) { break;}
			   }
		   } else {endReached=true; cursor.close(); return list;}

		   while (cursor.moveToNext()) {
               DictEntry item=new DictEntry();
			   item.recentId=cursor.getInt(0);
			   item.id=cursor.getInt(1);
			   item.keyword=cursor.getString(2);
			   item.definition=cursor.getString(3);
			   item.fav=cursor.getInt(5);
			   item.pronunciation=cursor.getString(4);
			  
			   list.add(item);
		   }

		} 
		else {

	       cursor=Oxapp.getInstance().getDatabase().query(DbSchema.dictTable, null,  "_id>? LIMIT 50",
				new String[]{keywordId+""},null,null,null);

		   skipCount=0; 
		   // Unlike the other modes, a short list does not set endReached; the new rows are added
		   // anyway, and only a page with no rows marks the end.
		   if (cursor!=null && list.size() > cursor.getCount()) {
			   //remove elements till we reach results from query
			   int count=0;
			   this.endReached=false;
			   while(count < cursor.getCount())   {
				   try {
					  list.remove(0); skipCount++; count++;
				   } 
				   catch (IndexOutOfBoundsException exc) { break;}
			   }
		   }
		
		  while (cursor.moveToNext()) {
			 DictEntry item=new DictEntry();
			 item.id=cursor.getInt(0);
			 item.keyword=cursor.getString(1);
			 item.definition=cursor.getString(2);
			 item.fav=cursor.getInt(4);
			 item.pronunciation=cursor.getString(3);
			
			 list.add(item);
		  }
	   }  

		// In every mode a page with no rows marks the end.
		if (cursor.getCount()==0) endReached=true;
		// Every branch sets cursor before this line; the early returns in modes 1 and 2 close their own.
		cursor.close();
		return list;
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		
		bundle.putString("position", position);
		super.onSaveInstanceState(bundle);
		// Stores this fragment in the bundle under "wordlist" so it can be found again after
		// restore.
		getParentFragmentManager().putFragment(bundle,"wordlist",this);
	}
	
	
	public void loadInitial() {
	    ArrayList<DictEntry> wlist;
	    // A word list already held by the app is reused instead of running a new query.
	    if ((wlist=Oxapp.getInstance().getWordList())!=null) {
	    	applyWords(wlist);
	    }
	    else if (!loading) new SearchTask().execute(searchBox.getText().toString());
	}
	

	protected void clearSearch() {
	
		searchBox.setText("");
	}

    public void refreshAdapter() {
    	if (adapter!=null) adapter.notifyDataSetChanged();
    }

	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		WordAdapter current=((WordAdapter) parent.getAdapter());

		Oxapp.getInstance().setCurrentWord(current.getItem(position));

		current.setSelectedPosition(position);

		articleListener.onArticleSelected(parent);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		int mode=Oxapp.getInstance().getListMode();
		//load more subsequent words if user has scrolled to bottom	
		if (firstVisibleItem+ visibleItemCount== totalItemCount &&
		    totalItemCount!=visibleItemCount && !loading) {
			//we have reached the end of list
			
			if (mode==0 && !endReached) { 
				loading=true;

				//mark as selected word, the word at list's center

				int addon=visibleItemCount % 2 > 0? 1:0;

				int centerItem=firstVisibleItem+((visibleItemCount/2)+addon);
				selectedIndex=centerItem;
				Log.d("LoadMore:", "centerItem index "+ centerItem);

				// The last item's id is the key; rows with higher ids are fetched next.
				DictEntry lastVisible=(DictEntry) view.getAdapter().getItem(totalItemCount-1);
				
				new LoadMoreTask().execute(""+lastVisible.id);
				

			}
			else if (!endReached) {
				//recents or favs				
				loading=true;

				int addon=visibleItemCount % 2 > 0? 1:0;
				int centerItem=firstVisibleItem+((visibleItemCount/2)+addon);
				selectedIndex=centerItem;
				Log.d("LoadMore:", "centerItem index "+ centerItem);

				//get last item to find kewordid to start after
				DictEntry lastVisible=(DictEntry) view.getAdapter().getItem(totalItemCount-1);
				
				// Recents page by their own row id, the other modes by the dictionary id.
				if (mode==2)
				   new LoadMoreTask().execute(""+lastVisible.recentId); //recent record id
				else
				   new LoadMoreTask().execute(""+lastVisible.id); //dictionary keyword id					 
			}
		}
	}


	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Any edit resets the current word and position and starts a new search, without checking
		// loading.
		Oxapp.getInstance().setListMode(0);
		positionListener.onPositionChanged(0);
		new SearchTask().execute(s.toString());
	}

}
