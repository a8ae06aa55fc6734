/*
 * Robolectric tests of the address list and add-address screens against a local StoreServer. The
 * tests compare what the list rows show with the server's addresses array, read through
 * store.data(). They cover local field checks, the pincode check on the zip field, deletion down
 * to an empty list, and what a screen does when it comes back to the foreground after a save that
 * got no answer.
 */
package com.ralvanix.hakeemchichi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvanix.hakeemchichi.activitymain.AddNewAddress_activity;
import com.ralvanix.hakeemchichi.activitymain.AddressList_activity;
import com.ralvanix.hakeemchichi.constantclass.ConstantDemo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import store.StoreServer;

public class AddressTest extends AppTestBase {
    /** The member's addresses are listed; a new one is saved with its country and listed; one is deleted. */
    @Test
    public void listAddAndDeleteAddresses() {
        loginMember();
        AddressList_activity list = open(AddressList_activity.class);
        ListView lst = (ListView) list.findViewById(R.id.lstaddresslist);
        // The logged-in member starts with two addresses on the server.
        assertEquals(2, lst.getAdapter().getCount());
        // A row joins address, zip, city, state and country with commas and no spaces.
        assertEquals("12 MG Road,411001,Pune,Maharashtra,India", rowAddress(lst, 0));
        assertEquals("4 Marine Drive,400001,Mumbai,Maharashtra,India", rowAddress(lst, 1));

        click(list, R.id.btnaddnewadd);
        Intent intent = next(list);
        assertEquals(AddNewAddress_activity.class.getName(), intent.getComponent().getClassName());
        AddNewAddress_activity add = open(AddNewAddress_activity.class, intent);
        Spinner country = (Spinner) add.findViewById(R.id.spinnercountry);
        // The country spinner holds four entries, and index 2 is Nepal, which the selection below
        // relies on.
        assertEquals(4, country.getAdapter().getCount());
        assertEquals("Nepal", country.getAdapter().getItem(2));
        // The helper takes the zip last: name, phone, address, city, state, zip.
        fill(add, "Ravi Kumar", "9123456780", "7 Lake Side", "Delhi", "Delhi", "110001");
        // 110001 passes the pincode check, so the zip field carries no error.
        assertNull(((EditText) add.findViewById(R.id.edtzip)).getError());
        country.setSelection(2);
        // Settling lets the spinner's selection reach the screen before saving.
        settle();
        click(add, R.id.btnsaveadd);
        assertEquals("Address saved", alertMessage());
        JsonObject saved = address("7 Lake Side");
        // The saved address must belong to member 1, the logged-in user.
        assertEquals("1", saved.get("user_id").getAsString());
        assertEquals("Nepal", saved.get("country").getAsString());
        assertEquals("110001", saved.get("zip").getAsString());
        assertEquals("Ravi Kumar", saved.get("name").getAsString());

        // The list is opened again so it reloads from the server; the new address comes third.
        list = open(AddressList_activity.class);
        lst = (ListView) list.findViewById(R.id.lstaddresslist);
        assertEquals(3, lst.getAdapter().getCount());
        assertEquals("7 Lake Side,110001,Delhi,Delhi,Nepal", rowAddress(lst, 2));
        // A new row view is built for position 0, and its delete icon is clicked. Settling lets
        // the delete request finish.
        lst.getAdapter().getView(0, null, lst).findViewById(R.id.imgdelete).performClick();
        settle();
        assertNull(address("12 MG Road"));
        // The list view is looked up again so the count reflects the reloaded adapter.
        lst = (ListView) list.findViewById(R.id.lstaddresslist);
        assertEquals(2, lst.getAdapter().getCount());
        assertEquals("4 Marine Drive,400001,Mumbai,Maharashtra,India", rowAddress(lst, 0));
        // Position 0 is deleted twice because each delete shifts the next row to the top.
        for (int i = 0; i < 2; i++) {
            lst.getAdapter().getView(0, null, lst).findViewById(R.id.imgdelete).performClick();
            settle();
        }
        assertEquals(View.VISIBLE, list.findViewById(R.id.txtAddresslistEmpty).getVisibility());
        // With no addresses left, the screen shows the empty text and resets the shared addressId
        // to "".
        assertEquals("", ConstantDemo.addressId);
    }

    /** Empty or short fields are caught before any request; the pincode check marks an undeliverable zip. */
    @Test
    public void addAddressChecksFieldsAndPincode() {
        loginMember();
        AddNewAddress_activity add = open(AddNewAddress_activity.class);
        EditText zip = (EditText) add.findViewById(R.id.edtzip);
        int before = store.data().getAsJsonArray("addresses").size();
        // Each row is name, phone, zip, address, city, state and the expected message. The fill
        // call reorders them because the helper takes the zip last. The rows show the check order:
        // name, contact, zip, address, state, then country.
        String[][] cases = {
                {"", "", "", "", "", "", "Enter Name"},
                {"Ravi Kumar", "", "", "", "", "", "Enter Contact No."},
                {"Ravi Kumar", "9123456780", "4110", "", "", "", "Enter Zip"},
                {"Ravi Kumar", "9123456780", "411001", "", "", "", "Enter Address"},
                {"Ravi Kumar", "9123456780", "411001", "7 Lake Side", "Pune", "", "Enter State"},
                {"Ravi Kumar", "9123456780", "411001", "7 Lake Side", "Pune", "Maharashtra", "Enter Country"}};
        for (String[] c : cases) {
            fill(add, c[0], c[1], c[3], c[4], c[5], c[2]);
            click(add, R.id.btnsaveadd);
            assertEquals(c[6], alertMessage());
        }
        // None of the six attempts added an address.
        assertEquals(before, store.data().getAsJsonArray("addresses").size());
        // The last row left zip 411001, which raises no pincode error.
        assertNull(zip.getError());
        zip.setText("560001");
        settle();
        // Typing 560001 and settling runs the pincode check, which marks this zip as
        // undeliverable.
        assertEquals("Delivery not possible", zip.getError().toString());
        // The five-digit zip 11000 passes the zip check, while four digits did not, so the first
        // missing field is now the address.
        fill(add, "Ravi Kumar", "9123456780", "", "", "", "11000");
        click(add, R.id.btnsaveadd);
        assertEquals("Enter Address", alertMessage());
    }

    /** A save that got no answer is not sent again when the screen comes back from the background. */
    @Test
    public void failedSaveIsNotResentOnResume() {
        loginMember();
        // A controller keeps the lifecycle in the test's hands, so it can be paused and resumed
        // later.
        ActivityController<AddNewAddress_activity> screen = Robolectric.buildActivity(AddNewAddress_activity.class).setup();
        settle();
        AddNewAddress_activity add = screen.get();
        fill(add, "Ravi Kumar", "9123456780", "7 Lake Side", "Delhi", "Delhi", "110001");
        ((Spinner) add.findViewById(R.id.spinnercountry)).setSelection(2);
        // The port is kept so the restarted server answers on the same address MainApi already
        // points at.
        int port = store.port();
        store.stop();
        // The save is attempted while the server is stopped, so it gets no answer.
        click(add, R.id.btnsaveadd);
        store = StoreServer.start(port);
        // Going to the background and back must not repeat the failed save.
        screen.pause().stop().restart().start().resume();
        settle();
        assertNull(address("7 Lake Side"));
    }

    private static void fill(AddNewAddress_activity add, String name, String phone, String address, String city,
                             String state, String zip) {
        ((EditText) add.findViewById(R.id.edtname)).setText(name);
        ((EditText) add.findViewById(R.id.edtphon)).setText(phone);
        ((EditText) add.findViewById(R.id.edtaddress)).setText(address);
        ((EditText) add.findViewById(R.id.edtcity)).setText(city);
        ((EditText) add.findViewById(R.id.edtstate)).setText(state);
        ((EditText) add.findViewById(R.id.edtzip)).setText(zip);
        // Settling lets work started by the text changes finish, such as the pincode check on the
        // zip field.
        settle();
    }

    private static String rowAddress(ListView lst, int position) {
        // A new row view is built for the position, with no recycled view, and its address text is
        // read.
        return ((TextView) lst.getAdapter().getView(position, null, lst).findViewById(R.id.txtuseradd)).getText().toString();
    }

    /**
     * Linear search by street text; returns null when no address matches.
     */
    private JsonObject address(String street) {
        JsonArray all = store.data().getAsJsonArray("addresses");
        for (JsonElement e : all) {
            if (e.getAsJsonObject().get("address").getAsString().equals(street)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
