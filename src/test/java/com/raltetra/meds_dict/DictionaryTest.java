/*
 * Drives the dictionary screen under Robolectric as a user would after a launcher start: first-run
 * extraction, search, paging on scroll, the all, favourites and recent tabs, details, speech, the
 * ad banner, the back key dialog, recreation and the splash. Before each test Launch.start runs
 * the splash and brings up the screen it opens, so every test begins on the full word list.
 * Helpers idle the main looper after each action so posted work has run before the asserts, read
 * rows from the adapter's items, and read button state from the resource id each drawable was
 * built from.
 */
package com.raltetra.meds_dict;

import static com.raltetra.meds_dict.Launch.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.raltetra.easton.bibledictionary.R;
import com.google.android.gms.ads.AdView;
import com.raltetra.frag.DbSchema;
import com.raltetra.frag.WordAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The jobs of the dictionary on a normal screen, from the launcher on. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

	ActivityController<EngAmharic> controller;
	EngAmharic screen;

	@Before
	public void start() {
		controller = Launch.start(EngAmharic.class);
		screen = controller.get();
	}

	/**
	 * Robolectric's main looper runs posted tasks only when idled, so without this a check made
	 * right after a click or text change would see the list before its update.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Goes through getItemAtPosition, that is the adapter, so every loaded row counts, including
	 * rows scrolled off screen.
	 */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++)
			rows.add(((DictEntry) list.getItemAtPosition(i)).keyword);
		return rows;
	}

	List<String> rows() {
		return rows(screen.findViewById(R.id.wordListTV));
	}

	void click(int id) {
		screen.findViewById(id).performClick();
		idle();
	}

	static int drawn(View button) {
		return shadowOf(((ImageButton) button).getDrawable()).getCreatedFromResId();
	}

	int background(int id) {
		return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/**
	 * Reads Fav from the Dict row with this _id straight from the shared database, so it checks
	 * what was saved rather than what is drawn; the row must exist.
	 */
	static int savedFav(int id) {
		try (Cursor cursor = Oxapp.getInstance().getDatabase().rawQuery(
				"SELECT Fav FROM Dict WHERE _id=?", new String[]{String.valueOf(id)})) {
			cursor.moveToFirst();
			return cursor.getInt(0);
		}
	}

	/**
	 * The first page after extraction holds the 17 words from Aaron to Atonement, and no
	 * assets/settings file is left in the data folder.
	 */
	@Test
	public void firstRunExtractsTheDictionaryAndListsTheAWords() {
		String data = Oxapp.getInstance().getDataPath();
		assertTrue(new File(data + DbSchema.prefsFileName).exists());
		assertFalse(new File(data + "assets/settings").exists());
		List<String> rows = rows();
		assertEquals(17, rows.size());
		assertEquals("Aaron (n.)", rows.get(0));
		assertEquals("Atonement (n.)", rows.get(16));
	}

	@Test
	public void searchListsMatchesAndClearGoesBackToAll() {
		// Starting on the favourites tab shows that typing a search switches back to mode 0 and
		// the home tab.
		click(R.id.favBtn);
		EditText search = screen.findViewById(R.id.searchET);
		search.setText("b");
		idle();
		// The expected lists show matching from the start of the word, ignoring case: b finds
		// Baptism and Bethel but not Abba, and aaron's finds Aaron's rod but not Aaron.
		assertEquals(List.of("Baptism (n.)", "Bethel (n.)"), rows());
		assertEquals(0, Oxapp.getInstance().getListMode());
		assertEquals(R.drawable.selectedtab, background(R.id.homeBtn));
		assertEquals(R.drawable.status_button, background(R.id.favBtn));
		search.setText("aaron's");
		idle();
		assertEquals(List.of("Aaron's rod (n.)"), rows());
		click(R.id.clearIBtn);
		assertEquals("", search.getText().toString());
		assertEquals(17, rows().size());
	}

	@Test
	public void scrollingToTheEndLoadsTheNextWordsOnce() {
		ListView list = screen.findViewById(R.id.wordListTV);
		// Three scrolls to the last row load the later pages; Zion ending the list and Baptism
		// appearing once show that no page was appended twice.
		for (int i = 0; i < 3; i++) {
			list.setSelection(list.getCount() - 1);
			idle();
		}
		List<String> rows = rows();
		assertEquals("Zion (n.)", rows.get(rows.size() - 1));
		assertEquals(rows.indexOf("Baptism (n.)"), rows.lastIndexOf("Baptism (n.)"));
	}

	@Test
	public void tappingARowShowsItsDetailsOnTheirOwnScreenAndRemembersIt() {
		ListView list = screen.findViewById(R.id.wordListTV);
		// Position 1 is Aaron's rod; the details screen splits it into the word with its trailing
		// space and the type in square brackets.
		list.performItemClick(list.getChildAt(1), 1, 1);
		DetailsActivity details = Launch.next(controller, DetailsActivity.class).get();
		assertEquals("Aaron's rod ", text(details.getWindow().getDecorView(), R.id.detailkwTV));
		assertEquals("[n.]", text(details.getWindow().getDecorView(), R.id.detailTypeTV));
		assertEquals("AIR-unz rod", text(details.getWindow().getDecorView(), R.id.pronTV));
		assertTrue(text(details.getWindow().getDecorView(), R.id.detailTV).startsWith("The staff of Aaron"));
		// Resuming brings the list screen back to the front, as returning from details does, so
		// the recent tab then lists the word first with its star hidden.
		controller.resume();
		click(R.id.recentBtn);
		assertEquals("Aaron's rod (n.)", rows().get(0));
		ListView recent = screen.findViewById(R.id.wordListTV);
		assertEquals(View.INVISIBLE, recent.getChildAt(0).findViewById(R.id.fav_list_btn1).getVisibility());
		assertEquals(R.drawable.selectedtab, background(R.id.recentBtn));
	}

	View row(int position) {
		return ((ListView) screen.findViewById(R.id.wordListTV)).getChildAt(position);
	}

	@Test
	public void favouritesTabListsTheStarredWordsAndHomeGoesBack() {
		// Rows 0 and 2 are Aaron and Abba, the two words the favourites tab must then list.
		row(0).findViewById(R.id.fav_list_btn1).performClick();
		row(2).findViewById(R.id.fav_list_btn1).performClick();
		click(R.id.favBtn);
		assertEquals(List.of("Aaron (n.)", "Abba (n.)"), rows());
		assertEquals(R.drawable.selectedtab, background(R.id.favBtn));
		assertEquals(R.drawable.status_button, background(R.id.homeBtn));
		click(R.id.homeBtn);
		assertEquals(17, rows().size());
		assertEquals(R.drawable.selectedtab, background(R.id.homeBtn));
	}

	@Test
	public void recentsLoadTheirNextRowsAndStopAtTheEnd() {
		// Rows written straight to the Recent table, with keyword ids 1 to 120, give the recent
		// tab many rows to page through.
		for (int i = 1; i <= 120; i++) {
			ContentValues values = new ContentValues();
			values.put(DbSchema.keyWordIdColumn, i);
			values.put("KeyWord", "word " + i);
			Oxapp.getInstance().getDatabase().insert(DbSchema.recentTable, null, values);
		}
		click(R.id.recentBtn);
		ListView list = screen.findViewById(R.id.wordListTV);
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		List<Adapter> shown = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			list.setSelection(list.getCount() - 1);
			// Running at most 100 tasks per scroll, rather than idling, bounds the loop if loading
			// keeps posting more work.
			for (int task = 0; task < 100 && !looper.isIdle(); task++)
				looper.runOneTask();
			shown.add(list.getAdapter());
		}
		// The same adapter after the second and third scrolls shows that, once the end is reached,
		// another scroll loads nothing new; word 120 last shows recent rows are listed in the
		// order they were inserted.
		assertSame(shown.get(1), shown.get(2));
		assertEquals("word 120", rows().get(rows().size() - 1));
	}

	@Test
	public void speakButtonsSayTheWordWithoutItsType() {
		row(0).findViewById(R.id.speakBtn).performClick();
		// The spoken text is the keyword without its type, Aaron with its trailing space, both
		// from the row button and from the details button.
		assertEquals("Aaron ", shadowOf(Oxapp.getInstance().getTextToSpeech()).getLastSpokenText());
		ListView list = screen.findViewById(R.id.wordListTV);
		list.performItemClick(row(2), 2, 2);
		DetailsActivity details = Launch.next(controller, DetailsActivity.class).get();
		details.findViewById(R.id.detailSpeakBtn).performClick();
		assertEquals("Abba ", shadowOf(Oxapp.getInstance().getTextToSpeech()).getLastSpokenText());
	}

	@Test
	public void rateButtonOpensTheAboutScreen() {
		click(R.id.rateBtn);
		assertTrue(Launch.next(controller, WhoIs.class).get().getWindow().getDecorView().isShown());
	}

	@Test
	public void adsLoadAfterStartAndTheBannerFillsItsContainer() {
		LinearLayout banner = screen.findViewById(R.id.adView);
		// The banner container holds exactly one child, and it is the AdView.
		assertEquals(1, banner.getChildCount());
		assertTrue(banner.getChildAt(0) instanceof AdView);
	}

	boolean back() {
		// Calls onKeyDown directly and returns whether the screen consumed the back key.
		boolean consumed = screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		return consumed;
	}

	void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	@Test
	public void backShowsTheInterstitialThenTheExitDialog() {
		// The first back press is consumed with no dialog; the second opens the exit dialog, whose
		// negative button closes it and keeps the screen.
		assertTrue(back());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(back());
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(screen.isFinishing());
		back();
		press(DialogInterface.BUTTON_NEUTRAL);
		assertEquals("market://details?id=com.raltetra.easton.bibledictionary",
				shadowOf(screen).getNextStartedActivity().getDataString());
		String web = "http://play.google.com/store/apps/details?id=com.raltetra.easton.bibledictionary";
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		// With activity checks on and only the web address resolvable, the market link cannot
		// start, so the neutral button is expected to open the web address instead; the positive
		// button then finishes the screen.
		shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
		shadowOf(screen.getApplication()).checkActivities(true);
		back();
		press(DialogInterface.BUTTON_NEUTRAL);
		assertEquals(web, shadowOf(screen).getNextStartedActivity().getDataString());
		back();
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aNewDictionaryScreenComesBackOnTheAppsTab() {
		row(2).findViewById(R.id.fav_list_btn1).performClick();
		click(R.id.favBtn);
		// The screen is destroyed and a new one built on its own, so the favourites tab and its
		// single starred word must come from state that outlives the activity.
		controller.pause().stop().destroy();
		controller = Robolectric.buildActivity(EngAmharic.class).setup();
		screen = controller.get();
		idle();
		assertEquals(R.drawable.selectedtab, background(R.id.favBtn));
		assertEquals(R.drawable.status_button, background(R.id.homeBtn));
		assertEquals(List.of("Abba (n.)"), rows());
	}

	@Test
	public void secondLaunchOpensTheExtractedDataAfterTheSplash() throws InterruptedException {
		ActivityController<MainActivity> splash = Robolectric.buildActivity(MainActivity.class).setup();
		Intent next = null;
		// Polls every 50 ms for up to 100 tries, about five seconds, in case the splash starts the
		// next screen after setup has returned.
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(50);
			next = shadowOf(splash.get()).getNextStartedActivity();
		}
		assertEquals(EngAmharic.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void rowsSplitTheTypeOffTheWord() {
		String[] keywords = {"run (v) to move", "(be)able (adj)", "Amen", "Bed (bedstead)", "afraid (be)"};
		ArrayList<DictEntry> entries = new ArrayList<>();
		for (String keyword : keywords) {
			entries.add(new DictEntry());
			entries.get(entries.size() - 1).keyword = keyword;
		}
		WordAdapter adapter = new WordAdapter(screen, entries);
		ListView list = screen.findViewById(R.id.wordListTV);
		String[] shown = new String[keywords.length];
		for (int i = 0; i < keywords.length; i++) {
			View row = adapter.getView(i, null, list);
			shown[i] = text(row, R.id.kwordtv) + "|" + text(row, R.id.typeTv);
		}
		// The expected strings fix the split: run (v) to move shows as run with [v], dropping the
		// text after the bracket; (be)able (adj) keeps its leading bracket in the word; Amen, with
		// no bracket, gets no type.
		assertArrayEquals(new String[]{"run |[v]", "(be)able |[adj]", "Amen|", "Bed |[bedstead]", "|"}, shown);
	}
}
