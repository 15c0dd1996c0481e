/*
 * Binds a list of DictEntry rows into dict_adaptor views, splitting each keyword into a word and a
 * bracketed type, drawing a favorite star and wiring a speak button to the TextToSpeech instance
 * held by Oxapp. A star click flips the entry's fav flag, saves it through Oxapp.updateFavorite
 * and then notifies the optional OnFavoriteListener. setSelectedPosition redraws the list at once
 * through notifyDataSetChanged, while setHideFavorites only affects rows bound after it is called.
 */
package com.raltetra.frag;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetra.easton.bibledictionary.R;
import com.raltetra.meds_dict.DictEntry;
import com.raltetra.meds_dict.Oxapp;

import java.util.ArrayList;

public class WordAdapter extends BaseAdapter{
    /**
     * Held by reference, not copied, so changes the caller makes to this list show up in getCount
     * and getItem.
     */
    ArrayList<DictEntry> words;
    Context context;
    /**
     * Fetched once in the constructor; every row's speak button shares it.
     */
    TextToSpeech tts;
    private OnFavoriteListener listener;

    public WordAdapter(Context c ,ArrayList<DictEntry> words) {
        this.context=c;
        this.words= words;
        this.tts= Oxapp.getInstance().getTextToSpeech();
        Typeface.createFromAsset(context.getAssets(), "NYALA.TTF");
    }

    // Helper method to split an entry into word and type
    private String[] splitTranslation(String translation) {
        // Index 0 holds the word and index 1 the type; the word keeps any space before the
        // parenthesis, so "abide (v)" gives "abide " and "v".
        String[] parts = new String[2];
        // Three cases: a "(" with no "(be)" splits into word and type; a "(be)" prefix is kept on
        // the word; no parenthesis leaves the type empty.
        if(!translation.contains("(be)") && translation.contains("(")){
            // A keyword that starts with "(", such as "(abc)", splits into "" and "abc)", so the
            // word is empty and the type is "abc".
            String[] words = translation.split("\\(");
            if(words.length > 1) {
                String word1 = words[0];
                String word2 = words[1].split("\\)")[0];
                parts[0] = word1;
                parts[1] = word2;
            } else {
                // Reached when the only "(" is at the end, as in "word(": split drops the trailing
                // empty piece, leaving one element.
                parts[0] = translation;
                parts[1] = "";
            }
        }
        else if(translation.contains("(be)")){
            // For "(be) able (adj)", splitting on "be)" with limit 2 leaves " able (adj)", which
            // splits again into " able " and "adj)", giving "(be) able " and "adj".
            String[] words = translation.split("be\\)", 2)[1].split("\\(");
            // When no second parenthesis follows "(be)", both parts stay empty and the row shows no
            // word.
            if(words.length >= 2) {
                String word1 = words[0];
                String word2 = words[1].split("\\)")[0];
                parts[0] = "(be)"+word1;
                parts[1] = word2;
            } else {
                parts[0] = "";
                parts[1] = "";
            }
        }
        else {
            parts[0] = translation;
            parts[1] = "";
        }
        return parts;
    }

    /**
     * -1 means no row is highlighted.
     */
    int selectedPosition = -1;

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setListener(OnFavoriteListener listener) {
        this.listener = listener;
    }

    public interface OnFavoriteListener {
        void onFavoriteChanged(int position);
    }

    @Override
    public int getCount() {
        return words.size();
    }

    @Override
    public DictEntry getItem(int i) {
        return words.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids are not stable when the list contents change.
        return i;
    }

    boolean hideFavorites = false;

    /**
     * No notifyDataSetChanged here, so rows already on screen keep their star visibility until
     * they are bound again.
     */
    public void setHideFavorites(boolean hide) {
        this.hideFavorites = hide;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        View itemView = view;
        final DictEntry entry ;

        if( itemView==null){
            LayoutInflater mLayoutInflater = (LayoutInflater)context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflated only when there is no recycled view; otherwise the old row is rebound with
            // this entry's data.
            itemView = mLayoutInflater.inflate(R.layout.dict_adaptor, null);

        }

        // entry is final so the click listeners below capture this row's entry; they are replaced
        // on every bind, so a recycled view always acts on its current entry.
        entry=getItem(position);

         TextView wordTv = (TextView)itemView.findViewById(R.id.kwordtv);

        TextView defTv = (TextView)itemView.findViewById(R.id.disctv);

        TextView typeTv = (TextView) itemView.findViewById(R.id.typeTv);

        ImageButton speakBtn = (ImageButton)itemView.findViewById(R.id.speakBtn);

        ImageButton fav_button = (ImageButton)itemView.findViewById(R.id.fav_list_btn1);

        // A null or zero fav counts as not a favorite.
        if (entry.fav!=null&& entry.fav>=1) {
            fav_button.setImageResource(R.drawable.ic_star_selected);
        } else {
            fav_button.setImageResource(R.drawable.ic_star_unselected);
        }

        // Set background if this item is selected
        if (selectedPosition!= -1 && position == selectedPosition) {
            itemView.setBackgroundResource(R.drawable.selected_indicator);
        } else {
            // Both branches set a background so a recycled row loses a highlight left from its
            // previous position.
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }
            // Visibility is reset to visible on every bind and hidden again below, so a recycled
            // row never keeps a stale state; INVISIBLE still keeps the button's space.
            fav_button.setVisibility(View.VISIBLE);
            fav_button.setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View v) {
                // The icon is set directly on the clicked view instead of rebinding the list, and
                // fav flips between 0 and 1.
                if (entry.fav!=null&& entry.fav>=1) {
                    entry.fav=0;
                    ((ImageView) v).setImageResource(R.drawable.ic_star_unselected);

                } else {
                    entry.fav=1;
                    ((ImageView) v).setImageResource(R.drawable.ic_star_selected);
                }

                // Saved before the listener is called.
                Oxapp.getInstance().updateFavorite(entry);

                if (listener != null) {
                    // Called with 1 whatever the row; EngAmharic's handler ignores the value and
                    // redisplays the current word.
                    listener.onFavoriteChanged(1);
                }

                 }
            });
            if(hideFavorites)
                fav_button.setVisibility(View.INVISIBLE);
        speakBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Speaks the text before the first "("; inputs shorter than two characters get a
                // period appended, so "a" is spoken as "a.", and a keyword starting with "(" is
                // spoken as ".".
                String speak = entry.keyword.split("\\(")[0];
                if (speak.length()<2)
                    speak=speak+".";
                // QUEUE_FLUSH cuts off anything still being spoken.
                tts.speak(speak, TextToSpeech.QUEUE_FLUSH, null);
            }
        });

        // Show word and type separately
        String[] parts = splitTranslation(entry.keyword);
        wordTv.setText(parts[0]);
        // A type "v" shows as "[v]"; an empty type clears the text so a recycled row does not keep
        // an old one.
        if (!TextUtils.isEmpty(parts[1]))
            typeTv.setText("["+parts[1]+"]");
        else
            typeTv.setText("");

        defTv.setText(entry.definition);
        return itemView;
    }
}
