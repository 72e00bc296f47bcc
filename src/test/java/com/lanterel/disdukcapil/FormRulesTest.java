/*
 * Robolectric tests of the form's rules, each building its own FormModel lists through field and
 * sub. One test drives Funct.showItem to show and hide dependent fields that have several parents.
 * Another drives FormAdapter's date and time spinners, which build a value piece by piece. The
 * last two check that Funct.imageToString scales to an 800 by 800 bound and that
 * FormModel.fromJson copes with incomplete fields. A plain Activity gives Funct and the
 * RecyclerView their context.
 */
package com.lanterel.disdukcapil;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanterel.disdukcapil.form.FormAdapter;
import com.lanterel.disdukcapil.form.FormModel;
import com.lanterel.disdukcapil.form.FormModelSub;
import com.lanterel.disdukcapil.utils.Funct;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FormRulesTest {
    /**
     * JUnit makes a new test object for each test method, so each test gets its own Activity and
     * Funct.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final Funct funct = new Funct(activity);

    /**
     * Only id, format, the sub rules and hide vary; the other arguments are empty strings and an
     * empty list. As the assertions read it, hide "1" means hidden and "" means shown.
     */
    static FormModel field(String id, String format, String hide, FormModelSub... sub) {
        return new FormModel(id, format, "", "", "", "", new ArrayList<>(), new ArrayList<>(Arrays.asList(sub)), hide);
    }

    static FormModelSub sub(String id, String... pilihan) {
        return new FormModelSub(id, new ArrayList<>(Arrays.asList(pilihan)));
    }

    @Test
    public void showItemShowsHidesAndClearsNestedDependantsUnlessAnotherParentKeepsThem() {
        // a shows b for "1" or "2"; b shows c for "x"; d shows c for "y".
        List<FormModel> form = List.of(field("a", "3", "", sub("b", "1", "2")), field("b", "3", "1", sub("c", "x")),
                field("c", "1", "1"), field("d", "3", "", sub("c", "y")));
        FormModel a = form.get(0), b = form.get(1), c = form.get(2), d = form.get(3);
        a.isi = "1";
        // a.isi "1" matches a's rule for b, so b.hide becomes "".
        funct.showItem(form, 0, null);
        b.isi = "x";
        funct.showItem(form, 1, null);
        c.isi = "isi c";
        // b is shown, and both b and c keep what was put in them.
        assertEquals("|x|isi c", b.hide + "|" + b.isi + "|" + c.isi);
        // Another value of the same rule keeps b and what it holds.
        a.isi = "2";
        funct.showItem(form, 0, null);
        // The string is b.hide "", b.isi "x", c.hide "", c.isi "isi c", so nothing changed under
        // b.
        assertEquals("|x||isi c", b.hide + "|" + b.isi + "|" + c.hide + "|" + c.isi);
        // b hides and empties; c stays because d still wants it.
        d.isi = "y";
        // d now claims c too, before a changes.
        funct.showItem(form, 3, null);
        a.isi = "3";
        funct.showItem(form, 0, null);
        // b is hidden and emptied, while c stays shown ("") with its text because d's rule for "y"
        // still matches.
        assertEquals("1|||isi c", b.hide + "|" + b.isi + "|" + c.hide + "|" + c.isi);
        // With no parent left, c hides and empties too.
        d.isi = "";
        // An empty d.isi matches none of d's rules, so c loses its last parent.
        funct.showItem(form, 3, null);
        assertEquals("1|", c.hide + "|" + c.isi);
    }

    /** As a user: tap the overlay, choose the option at index, let the spinner report it. */
    static void pilih(RecyclerView rv, int pos, int block, int spinner, int index) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers
        // wait for layout first.
        View row = rv.findViewHolderForAdapterPosition(pos).itemView;
        row.findViewById(block).performClick();
        ((Spinner) row.findViewById(spinner)).setSelection(index);
        FormTest.idle();
    }

    @Test
    public void dateAndTimeSpinnersBuildTheirValuesPartByPart() {
        // Format "8" is the date field and "9" the time field, the same types FormTest's HOLDER
        // names InputDate and InputTime.
        List<FormModel> model = new ArrayList<>(List.of(field("t", "8", ""), field("j", "9", "")));
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(new FormAdapter(funct, model, null, null));
        activity.setContentView(rv);
        // Two fields give three children: the adapter adds one row after the fields, as the save
        // row in FormTest.
        Support.waitUntil(() -> rv.getChildCount() == 3);
        pilih(rv, 0, R.id.isi2_block, R.id.isi2, 3);
        // Index 3 of the middle spinner gives "3", and the empty day and year parts keep their
        // dashes: "-3-".
        assertEquals("-3-", model.get(0).isi);
        pilih(rv, 0, R.id.isi3_block, R.id.isi3, 11);
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 10);
        // Index 11 of the year spinner gives the current year minus 10.
        assertEquals("-3-" + year, model.get(0).isi);
        pilih(rv, 0, R.id.isi_block, R.id.isi, 7);
        pilih(rv, 0, R.id.isi2_block, R.id.isi2, 12);
        // Day index 7 gives "7", and a later month choice replaces only the middle part.
        assertEquals("7-12-" + year, model.get(0).isi);
        pilih(rv, 1, R.id.isi2_block, R.id.isi2, 31);
        // The time spinners are one off: minute index 31 gives "30", hour index 10 gives "9" and
        // minute index 1 gives "0", with no leading zero in "9:0".
        assertEquals(":30", model.get(1).isi);
        pilih(rv, 1, R.id.isi_block, R.id.isi, 10);
        pilih(rv, 1, R.id.isi2_block, R.id.isi2, 1);
        assertEquals("9:0", model.get(1).isi);
    }

    String encoded(int width, int height) throws Exception {
        // The bitmap is bounded by 800 by 800, and the result is Base64-decoded with NO_WRAP and
        // read by ImageIO to get its encoded size.
        String jpeg = funct.imageToString(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888), 800, 800, 80);
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.decode(jpeg, Base64.NO_WRAP)));
        return image.getWidth() + "x" + image.getHeight();
    }

    @Test
    public void imagesLargerThanTheBoundShrinkKeepingTheirShapeAndSmallerOnesStay() throws Exception {
        // Scale is the smaller of the two ratios: 1600x1200 takes 0.5 and gives 800x600, 500x1000
        // takes 0.8 and gives 400x800, and 800x800 takes 1.
        assertEquals("800x600", encoded(1600, 1200));
        assertEquals("400x800", encoded(500, 1000));
        assertEquals("800x800", encoded(800, 800));
    }

    @Test
    public void fromJsonSkipsABadFieldAndGivesEmptyListsForMissingOptions() throws Exception {
        List<FormModel> form = FormModel.fromJson(new JSONArray("[{\"id\":\"1\",\"format_id\":\"1\",\"nama\":\"A\","
                + "\"deskripsi\":\"\",\"link\":\"\",\"nonaktif\":\"\",\"hide\":\"\"},{\"id\":\"2\",\"format_id\":\"3\"},"
                + "{\"id\":\"3\",\"format_id\":\"3\",\"nama\":\"C\",\"deskripsi\":\"\",\"link\":\"\",\"nonaktif\":\"\",\"hide\":\"1\","
                + "\"pilihan\":[{\"id\":\"2\",\"nama\":\"Dua\"}],\"sub\":[{\"id_sub\":\"1\",\"pilihan_id\":[\"2\"]}]}]"));
        // The second element has only id and format_id, so it is dropped and two fields remain.
        assertEquals(2, form.size());
        // The first field lacks pilihan and sub, and both become empty lists.
        assertEquals("1 0 0", form.get(0).id + " " + form.get(0).pilihan.size() + " " + form.get(0).sub.size());
        // The option's nama, the rule's id_sub and its pilihan_id list, which prints as [2].
        assertEquals("3 Dua 1[2]", form.get(1).id + " " + form.get(1).pilihan.get(0).getNama() + " " + form.get(1).sub.get(0).id_sub + form.get(1).sub.get(0).pilihan_id);
    }
}
