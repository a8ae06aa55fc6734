/*
 * Shows an order menu screen: it binds five order-category labels, a close icon and a header,
 * fills the header from the session store, and opens a separate activity for each category when
 * its label is tapped. onCreate inflates the layout, then setContent looks up the views and
 * setCode reads the session and attaches the click handlers. That order matters because setCode
 * and getSession write to the view fields that setContent assigns.
 */
package com.ralvanix.hakeemchichi.activitymain;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvanix.hakeemchichi.R;
import com.ralvanix.hakeemchichi.usersessionmanager.UserSessionManager;

public class OrderActivity extends AppCompatActivity {
    /**
     * Each of these labels opens one list screen: new, in-process, dispatched, completed or
     * cancelled orders.
     */
    TextView txtNewOrder, txtOrderInProcess, txtDispatchedOrder, txtCompletedOrder, txtCancelledOrder;
    private ImageView imgclose;
    private UserSessionManager session;
    private String loginid = "";
    private String loginName = "";
    private TextView txtuser, txtName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);

        // Views must be found before setCode runs, since getSession and the listeners use these
        // fields and would hit null otherwise.
        setContent();
        setCode();
    }

    private void setCode() {
        getSession();
        txtNewOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent iorder = new Intent(OrderActivity.this, NewOrderActivity.class);
                startActivity(iorder);
            }
        });

        // The close icon ends this screen without starting anything, returning to whatever
        // activity launched it.
        imgclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        txtOrderInProcess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent iorder = new Intent(OrderActivity.this, ProcessOrder.class);
                startActivity(iorder);
            }
        });
        txtDispatchedOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent iorder = new Intent(OrderActivity.this, Dispatched_OrderList.class);
                startActivity(iorder);
            }
        });
        txtCompletedOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent iorder = new Intent(OrderActivity.this, Completed_Order.class);
                startActivity(iorder);
            }
        });
        txtCancelledOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent iorder = new Intent(OrderActivity.this, Cancelled_Order.class);
                startActivity(iorder);
            }
        });
    }

    private void setContent() {
        txtNewOrder = (TextView) findViewById(R.id.txtNewOrder);
        txtOrderInProcess = (TextView) findViewById(R.id.txtOrderInProcess);
        txtDispatchedOrder = (TextView) findViewById(R.id.txtDispatchedOrder);
        txtCompletedOrder = (TextView) findViewById(R.id.txtCompletedOrder);
        txtCancelledOrder = (TextView) findViewById(R.id.txtCancelledOrder);
        txtuser = (TextView) findViewById(R.id.txtuser);
        imgclose = (ImageView) findViewById(R.id.imgclose);
        txtName = (TextView) findViewById(R.id.txtName);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Reads LOGINID and LOGINEMAIL from the session store. The email, not a name, is what appears
     * in txtuser, while txtName always gets the fixed "Order List" title.
     */
    private void getSession() {
        session = new UserSessionManager(OrderActivity.this);
        loginid = session.get_single_pref_data("LOGINID");
        loginName = session.get_single_pref_data("LOGINEMAIL");
        txtuser.setText(loginName);
        txtName.setText("Order List");
    }
}
