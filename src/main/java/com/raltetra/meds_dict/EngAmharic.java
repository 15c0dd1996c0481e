/*
 * Main dictionary screen: it hosts the WordList fragment and, when the layout has a detailcon
 * container, a DetailsFrag beside it; otherwise selecting a word starts DetailsActivity. It
 * registers as the listener for list selection, tab position and favorite changes, so a star
 * toggled in one pane refreshes the other. Three tab buttons (0 all, 1 favorites, 2 recent)
 * highlight and reload the list, and the rate button opens WhoIs. A banner is loaded through a
 * Handler runnable, and an interstitial is loaded after MobileAds initializes and is shown on tab
 * changes, word selection or back when ready. onPause cancels the pending ad runnables.
 */
package com.raltetra.meds_dict;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.raltetra.easton.bibledictionary.R;
import com.raltetra.frag.DetailsFrag;
import com.raltetra.frag.WordAdapter;
import com.raltetra.frag.WordList;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class EngAmharic extends AppCompatActivity implements WordList.ArticleListener,WordList.PositionListener, DetailsFrag.FavoriteListener,WordAdapter.OnFavoriteListener{
    /**
     * Cleared when the user confirms Exit in the back dialog.
     */
    static boolean active = false;
    private WordList wordListFrag;
    /**
     * Assigned only in onCreate when the layout contains detailcon, so it stays null on the
     * single-pane layout.
     */
    DetailsFrag detailsFrag;

    ImageButton homeButton;
    ImageButton favButton;
    ImageButton recentButton;

    private Typeface typeface;

  AdView adView;
    private LinearLayout adContainer;
    private Handler handler;

    private Runnable showAdRunnable, reloadAdRunnable;
    /**
     * Each row pairs a package name with a drawable resource.
     */
    private static final Object apps[][] = {
            {"com.raltetra.advancedenglish", R.drawable.ad_advanced_eng},
            {"com.fynsystem.amharic_bible", R.drawable.ad_amharic_bible},
            {"com.raltetra.ae", R.drawable.ad_amharic_email},
            {"com.raltetra.engamharicdictionary", R.drawable.ad_amharic_dict},
            {"com.fynsystem.amharic_bible.kjv", R.drawable.ad_kjv_bible},
            {"com.raltetra.eng_arabic", R.drawable.ad_arabic_dict}
    };

    private InterstitialAd interstitialAd;
    /**
     * Each call builds a new InterstitialAd and replaces the previous one; onAdLoaded does
     * nothing, and the ad is shown later by highlightTab, onArticleSelected or the back key once
     * isLoaded is true.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        AdRequest.Builder request = new AdRequest.Builder();
        request.addTestDevice("YOUR_TEST_DEVICE_ID_1");
        AdRequest ad = request.build();
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // showAdRunnable calls loadInterstitialAd again, so every failure retries after
                // 120000 ms (two minutes) until a load succeeds or onPause removes the pending
                // retry.
                handler.postDelayed(showAdRunnable, 120000);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

            }
        });
        interstitialAd.loadAd(ad);
    }


    @Override
    public void refreshWordList(int position) {
        wordListFrag.refreshAdapter();
    }


    /**
     * Tries the market: URI first; if no activity can handle it, ActivityNotFoundException falls
     * back to the web store page for the same package.
     */
    protected void openInPlayStore(String sLink) {
        Uri uri = Uri.parse("market://details?id=" + sLink);
        Intent intent, goToMarket;
        goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {

            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + sLink));
            startActivity(intent);
        }
    }



    @Override
    public void onFavoriteChanged(int position) {
        if (detailsFrag!=null)
            detailsFrag.showDetails(Oxapp.getInstance().getCurrentWord());
    }

    @Override
    public void onPositionChanged(int tab) {

    highlightTab(tab);
    }

    /**
     * Highlights first, then asks the fragment to reload the list for that tab.
     */
    protected void selectTab(int tab) {
        highlightTab(tab);
        wordListFrag.reloadFrom(tab);
    }

    /**
     * For tab 1, home is set normal, favorites selected, and the break reaches the reset of recent
     * below; tab 2 selects recent and returns, and any other value returns leaving every button
     * unchanged.
     */
    public void highlightTab(int tab){
        // layout: 0= home/all 1=favs 2=recent

        if(interstitialAd!=null&& interstitialAd.isLoaded())interstitialAd.show();

        switch (tab)
        {
            case 0:
                homeButton.setBackgroundResource(R.drawable.selectedtab);
                favButton.setBackgroundResource(R.drawable.status_button);
                break;

            case 1:
                homeButton.setBackgroundResource(R.drawable.status_button);
                favButton.setBackgroundResource(R.drawable.selectedtab);
                 break;

            case 2:

                homeButton.setBackgroundResource(R.drawable.status_button);
                favButton.setBackgroundResource(R.drawable.status_button);
                recentButton.setBackgroundResource(R.drawable.selectedtab);
                 return;

            default:
                return;

        }
        // Reached only from cases 0 and 1, so the recent button is cleared whenever home or
        // favorites is chosen.
        recentButton.setBackgroundResource(R.drawable.status_button);

    }
    /**
     * Wired to the rate button in onCreate.
     */
    protected void openWhoIs(){
     Intent whoIs= new Intent(this,WhoIs.class);
        startActivity(whoIs);
    }

    /**
     * Builds a request that registers two test devices; the AdView is placed on screen only by the
     * onAdLoaded callback set in onCreate.
     */
    public void loadBannerAd(){
            AdRequest.Builder request = new AdRequest.Builder();

            request.addTestDevice("YOUR_TEST_DEVICE_ID_1");
        request.addTestDevice("YOUR_TEST_DEVICE_ID_2");
            AdRequest adRequest=request.build();
            adView.loadAd(adRequest);

          }
    @Override
    public void onArticleSelected(View convertView) {
        if(interstitialAd!=null&& interstitialAd.isLoaded())interstitialAd.show();
        if(findViewById(R.id.detailcon)!=null){
            if(detailsFrag!=null){
                detailsFrag.showDetails(Oxapp.getInstance().getCurrentWord());
                Log.v("OXOXOX", "updating");
            } else {
                getSupportFragmentManager().beginTransaction().remove(detailsFrag);
                FragmentTransaction transaction= getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.detailcon,detailsFrag);
                transaction.commit();
                detailsFrag.setListener(this);
                Log.v("OXOXOX", "creating new fragment");
            }


    }else {
        Bundle bundle=new Bundle();
        // The single-pane path passes the current word's keyword in the intent bundle under "currentWord".
        bundle.putString("currentWord", Oxapp.getInstance().getCurrentWord().keyword);

        // Started on top of this activity, so back returns to the list.
        Intent intent = new Intent(this, DetailsActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eng_amharic);
        // Loaded once here and stored in Oxapp.
        typeface = Typeface.createFromAsset(getAssets(), "NYALA.TTF");
        Oxapp.getInstance().setTypeface(typeface);
// The first interstitial load waits for SDK initialization and starts from its completion
// callback.
MobileAds.initialize(this.getApplicationContext(), new OnInitializationCompleteListener() {
    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
        loadInterstitialAd();
    }
});

            // The AdView is created in code and added to this container only after a successful
            // load, which also cancels a pending banner load and replaces any earlier child.
            adContainer=(LinearLayout)findViewById(R.id.adView);
        adView = new AdView(this);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            adView.setAdSize(AdSize.BANNER);
                adView.setAdListener(new AdListener() {
                    // A failed banner load is not rescheduled here.
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        handler.removeCallbacks(reloadAdRunnable);
                        adContainer.removeAllViews();
                        adContainer.addView(adView);
                    }
                });

        // Created on the main thread in onCreate, so both runnables run on the main looper.
        handler = new Handler();
        showAdRunnable = new Runnable() {
            @Override
            public void run() {
                loadInterstitialAd();
            }
        };
        reloadAdRunnable = new Runnable() {
            @Override
            public void run() {
                loadBannerAd();
            }
        };
        // Posted rather than called, so the first banner load runs after onCreate returns.
        handler.post(reloadAdRunnable);


        // Reference to detailsFrag view
        if(findViewById(R.id.detailcon)!=null){
            // Two-pane layout: the details fragment comes from the layout and gets this activity
            // as its listener.
            detailsFrag = (DetailsFrag) getSupportFragmentManager().findFragmentById(R.id.detailFrag);
            detailsFrag.setListener(this);
        }

        // Reference the WordList Frag
        wordListFrag = (WordList) getSupportFragmentManager().findFragmentById(R.id.wordListFrag);
        // create callback for when a list item is selected
        wordListFrag.setArticleListener(this);
        wordListFrag.setPositionListener(this);
        // Makes WordAdapter star clicks arrive at onFavoriteChanged.
        wordListFrag.setAdapterListener(this);
        homeButton= (ImageButton)findViewById(R.id.homeBtn);
        favButton =(ImageButton)findViewById(R.id.favBtn);
        recentButton=(ImageButton)findViewById(R.id.recentBtn);
        ImageButton rateButton =(ImageButton)findViewById(R.id.rateBtn);

        homeButton.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {

                                              // this updates the wordListFrag
                                              selectTab(0);

                                          }
                                      }
        );

    favButton.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             selectTab(1);
                                         }

                                      }
    );

        recentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(2);

            }
        }
              );
        rateButton.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {

         openWhoIs();
                                          }
                                      }
              );


    // Only highlights the tab saved in Oxapp's list mode; no reload is triggered here.
    highlightTab(Oxapp.getInstance().getListMode());

    }




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode){
            case(KeyEvent.KEYCODE_BACK):
                if(interstitialAd!=null&& interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    return true;
                }
                else {
                    AlertDialog.Builder alertDialogBuilder=new AlertDialog.Builder(this);
                    alertDialogBuilder.setTitle("Exit?");
                    alertDialogBuilder.setMessage("Was this dictionary helpful? then support me by rating 5 stars");
                    alertDialogBuilder.setPositiveButton("Exit",new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int position){

                            dialog.dismiss();
                            active = false;
                            finish();
                        }
                    });
                    alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();

                        }
                    });
                    alertDialogBuilder.setNeutralButton("Rate", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            openInPlayStore(getPackageName());
                        }
                    });
                    AlertDialog alertDialog=alertDialogBuilder.create();
                    alertDialog.show();
                    return true;
                }
        }
        return  super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Stops a pending banner load and interstitial retry while paused; onResume posts neither
        // back.
        handler.removeCallbacks(reloadAdRunnable);
        handler.removeCallbacks(showAdRunnable);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
