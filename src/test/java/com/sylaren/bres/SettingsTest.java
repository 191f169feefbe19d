/*
 * Tests the settings screens for the two networks. Typing a code into one of these category
 * screens is expected to store it with no save click, and leading zeros are kept. The category
 * lists, the add and edit screen, the confirm step before delete, and the editable price tables
 * are all checked against what the database helper returns afterwards. A finished screen is
 * checked through the next activity it starts, and a refused input through its latest toast. The
 * private click helper finds a Button by its exact text anywhere in the view tree and requires
 * that it did something.
 */
package com.sylaren.bres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.sylaren.bres.Screens.next;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Both the screens under test and this helper work on the database of the Robolectric
     * application, so values written by a screen can be read back here.
     */
    private final ShopsDatabaseHelper db = new ShopsDatabaseHelper(RuntimeEnvironment.getApplication());

    @Test
    public void mtnSettingsKeepCodeAsTypedListCategoriesAndOpenAddAndOptions() {
        Mtn_Sitting_Activity a = Robolectric.buildActivity(Mtn_Sitting_Activity.class).setup().get();
        ((EditText) a.findViewById(R.id.editText_code_secret)).setText("0123");
        // Only setText runs before this check, so the screen is expected to store the code as it
        // changes.
        assertEquals("0123", db.getMtnSimSitting());
        // The MTN list is expected to hold 22 categories, and its second row shows category 75 at
        // price 90.
        checkListAddAndLongPress(a, 22, "75", "90", "mtn");
    }

    @Test
    public void syriatelSettingsKeepCodesAsTypedListCategoriesAndOpenAddAndOptions() {
        Syriatel_Sitting_Activity a = Robolectric.buildActivity(Syriatel_Sitting_Activity.class).setup().get();
        ((EditText) a.findViewById(R.id.editText_syriatel_secret_code)).setText("0456");
        ((EditText) a.findViewById(R.id.editText_syriatel_sim_code)).setText("0789");
        // The returned array holds the secret code at index 1 and the SIM code at index 2.
        assertEquals("0456", db.getSyriatelSimSitting()[1]);
        assertEquals("0789", db.getSyriatelSimSitting()[2]);
        checkListAddAndLongPress(a, 20, "65", "75", "syriatel");
    }

    /**
     * Both category screens use the list view id category_syriatel_list_view, which lets one
     * helper serve both networks.
     */
    private void checkListAddAndLongPress(Activity a, int count, String category, String price, String network) {
        ListView list = a.findViewById(R.id.category_syriatel_list_view);
        assertEquals(count, list.getAdapter().getCount());
        // Position 1 is the second row, built here through the adapter directly.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(category, ((TextView) row.findViewById(R.id.category_item)).getText().toString());
        assertEquals(price, ((TextView) row.findViewById(R.id.price_item)).getText().toString());
        click(a, "اضافة فئة");
        Intent add = next(a, AddCategory.class);
        assertEquals("add", add.getStringExtra("type"));
        assertEquals(network, add.getStringExtra("network"));
        // The long press goes straight to the listener, and the row at position 1 is expected to
        // pass id "2" on to the options screen.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 1, 1);
        Intent options = next(a, Edit_Delete_category.class);
        assertEquals(network, options.getStringExtra("network"));
        assertEquals("2", options.getStringExtra("id"));
    }

    @Test
    public void addCategoryAddsMtnAndChangesSyriatel() {
        AddCategory add = Robolectric.buildActivity(AddCategory.class, new Intent()
                .putExtra("type", "add").putExtra("network", "mtn")).setup().get();
        type(add, R.id.add_category_edit, "60");
        type(add, R.id.add_price_edit, "70");
        click(add, "حفظ");
        next(add, Mtn_Sitting_Activity.class);
        assertEquals("70", db.getMtnPriceByCategory("60"));
        // Adding one category raises the MTN count from 22 to 23.
        assertEquals(23, db.getMtnBalanceCategories().size());

        AddCategory edit = Robolectric.buildActivity(AddCategory.class, new Intent().putExtra("type", "edit")
                .putExtra("network", "syriatel").putExtra("id", "1")).setup().get();
        // In edit mode the screen loads row 1 first, and the Syriatel category stored there is
        // "40".
        assertEquals("40", ((EditText) edit.findViewById(R.id.add_category_edit)).getText().toString());
        type(edit, R.id.add_price_edit, "55");
        click(edit, "حفظ");
        next(edit, Syriatel_Sitting_Activity.class);
        assertEquals(55, db.getSyriatelBalanceCategory("1").getPrice());
        // Editing changes the price in place, so the Syriatel count stays at 20.
        assertEquals(20, db.getSyriatelBalanceCategories().size());
    }

    @Test
    public void addCategoryRefusesAnEmptyOrTooLargeField() {
        AddCategory add = Robolectric.buildActivity(AddCategory.class, new Intent()
                .putExtra("type", "add").putExtra("network", "syriatel")).setup().get();
        type(add, R.id.add_category_edit, "60");
        // A category with no price must be refused with a toast.
        click(add, "حفظ");
        assertEquals("الرجاء ادخال قيم صحيحة", ShadowToast.getTextOfLatestToast());
        // This 11-digit price is larger than a Java int can hold, and it must be refused too.
        type(add, R.id.add_price_edit, "99999999999");
        click(add, "حفظ");
        assertEquals("الرجاء ادخال قيم صحيحة", ShadowToast.getTextOfLatestToast());
        // No screen is started and the count stays at 20, so neither refused save wrote a row.
        assertNull(shadowOf(add).getNextStartedActivity());
        assertEquals(20, db.getSyriatelBalanceCategories().size());

        AddCategory edit = Robolectric.buildActivity(AddCategory.class, new Intent().putExtra("type", "edit")
                .putExtra("network", "mtn").putExtra("id", "1")).setup().get();
        type(edit, R.id.add_price_edit, "99999999999");
        click(edit, "حفظ");
        assertNull(shadowOf(edit).getNextStartedActivity());
        // The refused edit leaves the first MTN price at its stored 65.
        assertEquals(65, db.getMtnBalanceCategories().get(0).getPrice());
    }

    @Test
    public void categoryListsShowTableChangesOnReturn() {
        ActivityController<Mtn_Sitting_Activity> mtn = Robolectric.buildActivity(Mtn_Sitting_Activity.class).setup();
        ActivityController<Syriatel_Sitting_Activity> syriatel = Robolectric.buildActivity(Syriatel_Sitting_Activity.class).setup();
        // Both list screens are stopped before the tables change, so the later check shows whether
        // they reload when they come back.
        mtn.pause().stop();
        syriatel.pause().stop();
        saveFirstPrice(Robolectric.buildActivity(sittingActivity.class).setup().get(), R.id.maintable, "66");
        saveFirstPrice(Robolectric.buildActivity(SyriatelSittingActivity.class).setup().get(), R.id.maintable_syr, "44");
        // After restart, start and resume, each list is expected to show the new first price
        // written by its table screen.
        assertEquals("66", firstPrice(mtn.restart().start().resume().get()));
        assertEquals("44", firstPrice(syriatel.restart().start().resume().get()));
    }

    /**
     * Child 2 is the first data row because the table starts with two rows that hold no category,
     * and column 1 of a row holds the price.
     */
    private static void saveFirstPrice(Activity table, int id, String price) {
        ((EditText) ((TableRow) ((TableLayout) table.findViewById(id)).getChildAt(2)).getChildAt(1)).setText(price);
        click(table, "حفظ الجدول");
    }

    /**
     * Reads the price shown in row 0 of the category list, built through the adapter.
     */
    private static String firstPrice(Activity a) {
        ListView list = a.findViewById(R.id.category_syriatel_list_view);
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.price_item)).getText().toString();
    }

    @Test
    public void categoryOptionsEditAndDeleteOnlyAfterConfirm() {
        Edit_Delete_category a = Robolectric.buildActivity(Edit_Delete_category.class, new Intent()
                .putExtra("network", "mtn").putExtra("id", "2")).setup().get();
        // The edit button forwards the network and id it was given, and sets type to "edit".
        click(a, "تعديل");
        Intent edit = next(a, AddCategory.class);
        assertEquals("edit", edit.getStringExtra("type"));
        assertEquals("mtn", edit.getStringExtra("network"));
        assertEquals("2", edit.getStringExtra("id"));
        // The first delete click only shows the confirm button, and category 75 still has price 90
        // afterwards.
        a.findViewById(R.id.delete_button).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.confirm_button).getVisibility());
        assertEquals("90", db.getMtnPriceByCategory("75"));
        a.findViewById(R.id.confirm_button).performClick();
        next(a, Mtn_Sitting_Activity.class);
        // Once confirmed, the price lookup for the deleted category returns "" and the count drops
        // from 22 to 21.
        assertEquals("", db.getMtnPriceByCategory("75"));
        assertEquals(21, db.getMtnBalanceCategories().size());
    }

    @Test
    public void mtnTableShowsStoredCategoriesSavesCodeAddsRowAndSavesTable() {
        sittingActivity a = Robolectric.buildActivity(sittingActivity.class).setup().get();
        TableLayout table = a.findViewById(R.id.maintable);
        // 22 categories plus the two rows at the top of the table.
        assertEquals(2 + 22, table.getChildCount());
        assertEquals("50", cell(table, 2, 0));
        assertEquals("65", cell(table, 2, 1));
        type(a, R.id.editText_mtn_secret_code, "0321");
        click(a, "حفظ الرمز");
        assertEquals("0321", db.getMtnSimSitting());
        type(a, R.id.mtn_category_edit, "60");
        type(a, R.id.mtn_price_edit, "70");
        click(a, "اضافة");
        // Adding a row grows the table from 24 to 25 children, but the new category is only
        // counted as stored after the table is saved.
        assertEquals(25, table.getChildCount());
        ((EditText) ((TableRow) table.getChildAt(2)).getChildAt(1)).setText("66");
        click(a, "حفظ الجدول");
        ArrayList<Amounts> stored = db.getMtnBalanceCategories();
        assertEquals(23, stored.size());
        // The price 66 typed into the first data row is what the first stored category now holds.
        assertEquals(66, stored.get(0).getPrice());
        assertEquals("70", db.getMtnPriceByCategory("60"));
    }

    @Test
    public void syriatelTableShowsStoredCategoriesSavesCodesAddsRowAndSavesTable() {
        SyriatelSittingActivity a = Robolectric.buildActivity(SyriatelSittingActivity.class).setup().get();
        TableLayout table = a.findViewById(R.id.maintable_syr);
        // 20 Syriatel categories plus the two rows at the top; the first data row is category 40
        // at price 50.
        assertEquals(2 + 20, table.getChildCount());
        assertEquals("40", cell(table, 2, 0));
        assertEquals("50", cell(table, 2, 1));
        type(a, R.id.editText_syriatel_secret_code, "0456");
        type(a, R.id.editText_syriatel_sim_code, "0789");
        click(a, "حفظ الرموز");
        assertEquals("0456", db.getSyriatelSimSitting()[1]);
        assertEquals("0789", db.getSyriatelSimSitting()[2]);
        type(a, R.id.syriatel_category_edit, "60");
        type(a, R.id.syriatel_price_edit, "70");
        click(a, "اضافة");
        // One added row takes the Syriatel table from 22 to 23 children, and after saving, 21
        // categories are stored.
        assertEquals(23, table.getChildCount());
        ((EditText) ((TableRow) table.getChildAt(2)).getChildAt(1)).setText("44");
        click(a, "حفظ الجدول");
        ArrayList<Dimensions> stored = db.getSyriatelBalanceCategories();
        assertEquals(21, stored.size());
        assertEquals(44, stored.get(0).getPrice());
        assertEquals("70", db.getSyriatelPriceByCategory("60"));
    }

    @Test
    public void mtnTableRefusesBadInputAndKeepsWhatIsStored() {
        sittingActivity a = Robolectric.buildActivity(sittingActivity.class).setup().get();
        type(a, R.id.editText_mtn_secret_code, "0321");
        click(a, "حفظ الرمز");
        // Saving an empty code must be refused with a toast and must keep "0321" in the database.
        type(a, R.id.editText_mtn_secret_code, "");
        click(a, "حفظ الرمز");
        assertEquals("الرجاء ادخال الرمز", ShadowToast.getTextOfLatestToast());
        assertEquals("0321", db.getMtnSimSitting());
        refuseBadCategoryAndCell(a, R.id.mtn_category_edit, R.id.maintable, 22);
        assertEquals(22, db.getMtnBalanceCategories().size());
    }

    @Test
    public void syriatelTableRefusesBadInputAndKeepsWhatIsStored() {
        SyriatelSittingActivity a = Robolectric.buildActivity(SyriatelSittingActivity.class).setup().get();
        type(a, R.id.editText_syriatel_secret_code, "0456");
        type(a, R.id.editText_syriatel_sim_code, "0789");
        click(a, "حفظ الرموز");
        // Only the SIM code is emptied here, and the stored SIM code at index 2 must stay "0789".
        type(a, R.id.editText_syriatel_sim_code, "");
        click(a, "حفظ الرموز");
        assertEquals("الرجاء ادخال الرمز", ShadowToast.getTextOfLatestToast());
        assertEquals("0789", db.getSyriatelSimSitting()[2]);
        refuseBadCategoryAndCell(a, R.id.syriatel_category_edit, R.id.maintable_syr, 20);
        assertEquals(20, db.getSyriatelBalanceCategories().size());
    }

    /** A new category without a price, then the table saved with its second price emptied. */
    private static void refuseBadCategoryAndCell(Activity a, int category, int tableId, int rows) {
        // Only the category field is filled, so the add is refused for the missing price.
        type(a, category, "60");
        click(a, "اضافة");
        assertEquals("الرجاء ادخال قيم صحيحة", ShadowToast.getTextOfLatestToast());
        TableLayout table = a.findViewById(tableId);
        // The refused add must not grow the table.
        assertEquals(2 + rows, table.getChildCount());
        ((EditText) ((TableRow) table.getChildAt(3)).getChildAt(1)).setText("");
        // The toast from the refused add is cleared first, so the next check can only pass on a
        // toast from the table save.
        ShadowToast.reset();
        click(a, "حفظ الجدول");
        assertEquals("الرجاء ادخال قيم صحيحة", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dslCityPickedBecomesActiveAndCodeIsKeptAsTyped() {
        Mtn_DSL_Setting a = Robolectric.buildActivity(Mtn_DSL_Setting.class).setup().get();
        ListView cities = a.findViewById(R.id.alfaGiftListView);
        // 13 cities are expected, and clicking position 1 makes "021  حلب" active with the stored
        // code "21", written without the leading zero.
        assertEquals(13, cities.getAdapter().getCount());
        cities.performItemClick(cities.getAdapter().getView(1, null, cities), 1, 1);
        assertEquals("021  حلب", db.getActiveCity());
        assertEquals("21", db.getActiveCityCode());
        // The chosen city is also copied into the city field.
        assertEquals("021  حلب", ((EditText) a.findViewById(R.id.editText_dsl_city)).getText().toString());
        type(a, R.id.editText_dsl_code, "0912");
        // Like the SIM codes, the DSL code is expected to be stored as typed, with no save click.
        assertEquals("0912", db.getMtnDslSetting());
    }

    /**
     * Reads the text of one table cell by row and column; rows 0 and 1 are the two rows above the
     * data.
     */
    private static String cell(TableLayout table, int row, int column) {
        return ((EditText) ((TableRow) table.getChildAt(row)).getChildAt(column)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The label is the failure message, so a missing or inert button reports which label it was.
     */
    private static void click(Activity a, String text) {
        assertTrue(text, click(a.getWindow().getDecorView(), text));
    }

    /**
     * Searches the tree depth first and clicks the first Button whose whole text equals the label;
     * performClick returns false when the button has no click listener, and then the search goes
     * on.
     */
    private static boolean click(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
            return v.performClick();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (click(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
