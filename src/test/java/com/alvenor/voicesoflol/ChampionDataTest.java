/*
 * Checks the champion model that ChampionData reads: one champion by codename with its languages,
 * categories and clips, the answer names with and without skin entries, and that every layout
 * inflates and every locale has its named resources. Each test first resets the shared static
 * state through AppTestSupport.setUp. It then builds a bare Activity that gives the readers the
 * Context they take.
 */
package com.alvenor.voicesoflol;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.alvenor.voicesoflol.model.ChampionData;
import com.alvenor.voicesoflol.model.Champion;
import com.alvenor.voicesoflol.model.ChampionCategory;
import com.alvenor.voicesoflol.model.VoiceClip;
import com.alvenor.voicesoflol.util.SoundConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChampionDataTest {

    private Activity activity;

    @Before
    public void setUp() {
        AppTestSupport.setUp();
        // setup() takes the plain Activity through create, start and resume; no screen of the app
        // is needed for these reads.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void championReadByCodenameCarriesItsCategoriesAndClips() {
        // The indexes below follow the data's order: category 0 is SELECT, clip 1 of it is the
        // second select clip, and clip 1 of category 2 is keyed to de_DE.
        Champion aldric = ChampionData.readChampion(activity, "aldric");
        assertEquals("Aldric", aldric.getName());
        assertEquals("aldric.png", aldric.getIconPath());
        assertArrayEquals(new String[]{"en_GB", "de_DE"}, aldric.getLanguages());
        ChampionCategory select = aldric.getCategories().get(0);
        assertEquals("SELECT", select.getName());
        VoiceClip clip = select.getClips().get(1);
        assertEquals("select_2.ogg", clip.getFileName());
        assertEquals("The watch begins.", clip.getText());
        assertFalse(clip.hasLabel());
        assertTrue(aldric.getCategories().get(2).getClips().get(1).hasKeyword("de_DE"));
        assertTrue(aldric.hasStandardCategory());
        // An unknown codename yields null rather than throwing.
        assertNull(ChampionData.readChampion(activity, "nobody"));

        // each read is fresh: removing a category leaves the next read and the list alone
        aldric.getCategories().remove(0);
        // readChampion builds a new object on each call, so the category removed from aldric above
        // still comes first here. getChampion returns yet another instance, whose list was not
        // touched either.
        assertEquals("SELECT", ChampionData.readChampion(activity, "aldric").getCategories().get(0).getName());
        assertNotSame(ChampionData.readChampion(activity, "aldric"), ChampionData.getChampion(activity, "aldric"));
        assertEquals("SELECT", ChampionData.getChampion(activity, "aldric").getCategories().get(0).getName());
    }

    @Test
    public void answerNamesLeaveSkinEntriesOutWhenTheGameDoes() throws Exception {
        // getAnswerNames works on the static champions list, which setUp cleared to null, so it is
        // loaded here first.
        ChampionData.champions = ChampionData.loadChampions(activity);
        // With true, skin entries such as Frost Aldric are left out and base champions stay. With
        // false every entry counts, so the size equals the whole list.
        assertFalse(ChampionData.getAnswerNames(true).contains("Frost Aldric"));
        assertTrue(ChampionData.getAnswerNames(true).contains("Mirelle"));
        assertEquals(ChampionData.champions.size(), ChampionData.getAnswerNames(false).size());
    }

    @Test
    public void everyLayoutInflatesAndEveryNameLookedUpAtRunTimeResolves() throws Exception {
        FrameLayout parent = new FrameLayout(activity);
        // Reflects over the generated R.layout fields and inflates each one of the four prefixes
        // into a detached FrameLayout, which only supplies layout params. A layout that fails
        // names itself through the field name given as the message.
        for (Field layout : R.layout.class.getFields()) {
            if (layout.getName().startsWith("activity_") || layout.getName().startsWith("dialog_")
                    || layout.getName().startsWith("element_") || layout.getName().startsWith("view_"))
                assertNotNull(layout.getName(), LayoutInflater.from(activity).inflate(layout.getInt(null), parent, false));
        }
        // getIdentifier returns 0 for a name with no resource, so each locale code must have a
        // string and an mt_-prefixed colour of exactly that name.
        for (String locale : SoundConstants.locales) {
            assertNotEquals(locale, 0, activity.getResources().getIdentifier(locale, "string", activity.getPackageName()));
            assertNotEquals(locale, 0, activity.getResources().getIdentifier("mt_" + locale, "color", activity.getPackageName()));
        }
        // Pins the generated id of the notification raw resource to a fixed value, so any change
        // in resource numbering fails here.
        assertEquals(2131165372, R.raw.notification);
    }
}
