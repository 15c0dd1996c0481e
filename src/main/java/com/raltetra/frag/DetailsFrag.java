package com.raltetra.frag;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.raltetra.easton.bibledictionary.R;
import com.raltetra.meds_dict.DictEntry;
import com.raltetra.meds_dict.Oxapp;

public class DetailsFrag extends Fragment{

	FavoriteListener listener;
	TextView keywordText;  TextView detailText;  TextView pronunciationText;
	TextView typeText;
	ImageButton speakButton;  ImageButton favButton;
	TextToSpeech tts;
	DictEntry details;


	// splits "keyword (type)" into the keyword and the type in brackets
	private String[] splitDefinition(String text) {
		
		String keyword="";
		String type="";
		String[] result=new String[2];
		// Any text containing "(be)" takes the second branch even with other brackets; a plain
		// "word (n.)" splits into "word " and "n.", keeping the trailing space on the keyword.
		if (!text.contains("(be)") && text.contains("(")) {
			String[] parts=text.split("\\(");
			
			if (parts.length>1) {
				keyword=parts[0];
				type=parts[1].split("\\)")[0];
				result[0]=keyword; result[1]=type;
			} else { result[0]=text; result[1]="";}
		}
		else if (text.contains("(be)")) {
			// Takes the text after the first "be)" and splits it on "(", so "(be) x (v.)" gives
			// keyword "(be) x " and type "v."; text ending in "be)" with nothing after gives two
			// empty parts.
			String[] partsAlt=text.split("be\\)", 2)[1].split("\\(");
			if (partsAlt.length >=2) {
			   keyword="(be)"+partsAlt[0];
			   type=partsAlt[1].split("\\)")[0];
			   result[0]=keyword; result[1]=type;
			} else { result[0]=result[1]="";} 
		}
		else { result[0]=text; result[1]="";}
		return result;
	}

	
	private void speak(String text) {
		if (text!=null)
			tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
	}
	
	
	@Override
	public void onResume() {
		super.onResume(); 
	    // Reloads the shared current word on each call so changes made elsewhere, such as a
	    // favourite toggle from the list, show here.
	    details=Oxapp.getInstance().getCurrentWord();
		showDetails(details);
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view=inflater.inflate(R.layout.details_layout, container,false);

		return view;
	}

	public void setListener(FavoriteListener listener) {
		this.listener=listener;
	}
	
	public void showDetails(DictEntry values) {
		

		this.details=values;
		// Runs before the null check so the star is reset to unselected when there is no entry.
		updateFavIcon();
		if (values==null) return;
		
		String[] results=splitDefinition(values.keyword);
		
		keywordText.setText(results[0]);
		
		if (!TextUtils.isEmpty(results[1]))
		   typeText.setText("["+results[1]+"]");
		else typeText.setText("");
			
		detailText.setText(values.definition);


		pronunciationText.setText(values.pronunciation);
		
		// Every display, including each call to onResume and onActivityCreated, adds the entry to
		// history again; the history keeps one row per word, moved to the end.
		Oxapp.getInstance().getHistory().add(details);
		
	}
	
	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);

		details=Oxapp.getInstance().getCurrentWord();
		keywordText=(TextView) getActivity().findViewById(R.id.detailkwTV);
		detailText=(TextView) getActivity().findViewById(R.id.detailTV);
		pronunciationText=(TextView) getActivity().findViewById(R.id.pronTV);
		typeText=(TextView) getActivity().findViewById(R.id.detailTypeTV);
		speakButton=(ImageButton) getActivity().findViewById(R.id.detailSpeakBtn);
		favButton=(ImageButton) getActivity().findViewById(R.id.fav_details_btn);
		LinearLayout layout=(LinearLayout) getActivity().findViewById(R.id.conatnerLL);
		tts=Oxapp.getInstance().getTextToSpeech();
		
		favButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toggleFavorite();				
			}
		});
		speakButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (details==null) return;
				// Speaks only the text before the first "(", dropping the bracketed type.
				String word=details.keyword.split("\\(")[0];
				// A single-character word gets a trailing "." so the engine says it as a word; an
				// empty word becomes just ".".
				if (word.length()<=1) word=word+".";
				
				speak(word);
			}
		});
		showDetails(details);
	}



	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
	}
	
	public interface FavoriteListener {
		
		public void refreshWordList(int value);
	}


	public void updateFavIcon() {
		if (details==null) {
			favButton.setImageResource(R.drawable.ic_star_unselected);
			return;
		}
		
		// A null fav counts as not favourite; any value of 1 or more counts as favourite.
		if (details.fav==null || details.fav < 1)
			  favButton.setImageResource(R.drawable.ic_star_unselected);
		else  favButton.setImageResource(R.drawable.ic_star_selected);
	}


	protected void toggleFavorite() {
		if (details==null) return;
		
		if (details.fav==null || details.fav < 1) {
			details.fav=1;
		    favButton.setImageResource(R.drawable.ic_star_selected);
		}
		else {
			details.fav=0;
			favButton.setImageResource(R.drawable.ic_star_unselected);
		}
		// Writes the toggled entry back as the current word and then to storage, so other screens
		// read the new state.
		Oxapp.getInstance().setCurrentWord(details);
		Oxapp.getInstance().updateFavorite(details);
		  
		// Always reports 1, whatever the new favourite state is.
		if (listener!=null) listener.refreshWordList(1);
		
	}

 


}
