/*
 * Runs the launcher start with the large screen qualifier, where tapping a row fills a details
 * pane beside the list instead of starting an activity. The tests check the pane's split of word
 * and type, that the list star and the details star stay in step both ways while savedFav confirms
 * the saved Fav value, and that recreating the screen shows the current word again.
 */
package com.raltetra.meds_dict;

import static com.raltetra.meds_dict.DictionaryTest.drawn;
import static com.raltetra.meds_dict.DictionaryTest.idle;
import static com.raltetra.meds_dict.DictionaryTest.savedFav;
import static com.raltetra.meds_dict.Launch.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.raltetra.easton.bibledictionary.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** On a large screen the details show in a pane beside the list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large")
public class LargeScreenTest {

	ActivityController<EngAmharic> controller;
	EngAmharic screen;
	ListView list;

	@Before
	public void start() {
		controller = Launch.start(EngAmharic.class);
		screen = controller.get();
		list = screen.findViewById(R.id.wordListTV);
	}

	void select(int position) {
		// Idling lets the pane's update run before the caller checks it.
		list.performItemClick(list.getChildAt(position), position, position);
		idle();
	}

	View star(int position) {
		return list.getChildAt(position).findViewById(R.id.fav_list_btn1);
	}

	@Test
	public void tappingARowShowsItsDetailsInThePane() {
		select(1);
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertEquals("Aaron's rod ", text(screen.getWindow().getDecorView(), R.id.detailkwTV));
		assertEquals("[n.]", text(screen.getWindow().getDecorView(), R.id.detailTypeTV));
		DictEntry bed = new DictEntry();
		bed.keyword = "Bed (bedstead)";
		// Calling the pane directly with an entry that has only a keyword checks the same split:
		// Bed (bedstead) shows as Bed and [bedstead].
		screen.detailsFrag.showDetails(bed);
		assertEquals("Bed ", text(screen.getWindow().getDecorView(), R.id.detailkwTV));
		assertEquals("[bedstead]", text(screen.getWindow().getDecorView(), R.id.detailTypeTV));
	}

	@Test
	public void starringARowSavesItAndRedrawsTheDetailsStar() {
		select(0);
		star(0).performClick();
		// Row 0, Aaron, is Dict _id 1, so starring it must save Fav 1 and redraw the details star
		// as selected.
		assertEquals(1, savedFav(1));
		assertEquals(R.drawable.ic_star_selected, drawn(screen.findViewById(R.id.fav_details_btn)));
		idle();
		// A fresh row view from the adapter is used, so the second click acts on a row bound after
		// the redraw; it clears Fav back to 0.
		list.getAdapter().getView(0, null, list).findViewById(R.id.fav_list_btn1).performClick();
		assertEquals(0, savedFav(1));
		assertEquals(R.drawable.ic_star_unselected, drawn(screen.findViewById(R.id.fav_details_btn)));
	}

	@Test
	public void starringTheDetailsSavesItAndRedrawsTheList() {
		select(2);
		screen.findViewById(R.id.fav_details_btn).performClick();
		idle();
		// Row 2, Abba, is Dict _id 3.
		assertEquals(1, savedFav(3));
		assertEquals(R.drawable.ic_star_selected, drawn(star(2)));
		screen.findViewById(R.id.fav_details_btn).performClick();
		idle();
		assertEquals(0, savedFav(3));
		assertEquals(R.drawable.ic_star_unselected, drawn(star(2)));
	}

	@Test
	public void recreationShowsTheCurrentWordAgain() {
		select(2);
		// Recreate rebuilds the activity, and the pane must again show Abba, the word selected
		// before.
		screen = controller.recreate().get();
		idle();
		assertEquals("Abba ", text(screen.getWindow().getDecorView(), R.id.detailkwTV));
	}
}
