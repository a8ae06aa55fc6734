/*
 * Contact screen whose rows open a phone call, an email chooser, a website, a WhatsApp chat and a
 * map search, with each target read from string resources. Some rows first ask for a runtime
 * permission through askForPermission. The answer comes back asynchronously in
 * onRequestPermissionsResult, which acts on the request code. The two phone rows share state
 * through callUri: a tap stores the number and dials at once only if CALL_PHONE is already
 * granted; otherwise the dial happens later from the permission callback. Other grants lead to an
 * image pick or a camera capture, and the remaining codes cause no action.
 */
package com.ralvanix.hakeemchichi.activitymain;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvanix.hakeemchichi.R;

public class ContactUsActivity extends AppCompatActivity {
    /**
     * These are the request codes handed to requestPermissions and matched back in
     * onRequestPermissionsResult. There, 0x2, 0x4 and 0x5 appear as literals, so any value changed
     * here must be changed there too.
     */
    static final Integer LOCATION = 0x1;
    static final Integer CALL = 0x2;
    static final Integer WRITE_EXST = 0x3;
    static final Integer READ_EXST = 0x4;
    static final Integer CAMERA = 0x5;
    static final Integer ACCOUNTS = 0x6;
    static final Integer GPS_SETTINGS = 0x7;
    TextView txtName;
    private LinearLayout linearphone;
    private LinearLayout linearphonemobile;
    private LinearLayout linearmail;
    private LinearLayout linearwhatsapp;
    private LinearLayout linearaddress;
    private LinearLayout linearweb;
    private ImageView imgclose;
    // the number of the phone row last tapped, dialled once CALL_PHONE is granted
    private String callUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        setContent();
        setCode();
    }

    private void setCode() {
        txtName.setText("Contact Us");
        imgclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // askphone only starts the request. On the first tap, callPhone finds CALL_PHONE missing
        // and returns after saving callUri. The call is then made from onRequestPermissionsResult
        // once the user grants it.
        linearphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    askphone();
                    callPhone();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        linearphonemobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    askphone();
                    callMobilephone();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        linearmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The READ_EXTERNAL_STORAGE request does not block, so the email chooser opens
                // right away. A grant arrives later as request code 0x4 in
                // onRequestPermissionsResult.
                askRead();
                sendEmail1();
            }
        });
        linearweb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This requests WRITE_EXTERNAL_STORAGE. The website opens whether or not it is
                // granted, and the callback has no case for that code.
                ask();
                openWebsite();
            }
        });

        linearwhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callWhatsapp();
            }
        });
        linearaddress.setOnClickListener(new View.OnClickListener() {



            @Override
            public void onClick(View view) {
            // The location request runs alongside the map intent, and the callback has no case for
            // LOCATION. The address resource is appended to the query as is, without URL encoding.
            asklocation();
            String map = "http://maps.google.co.in/maps?q=" + getResources().getString(R.string.address);
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(map));
            startActivity(i);
            }
        });
    }

    private void askphone() {
            askForPermission(Manifest.permission.CALL_PHONE, CALL);
    }

    private void openWebsite() {
        String url1 = "http://"+getResources().getString(R.string.url);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url1));
        startActivity(i);
    }

    private void callWhatsapp() {
        try {
            // smsto: with the number opens a chat to it, and setPackage limits resolution to
            // WhatsApp. Any exception from the launch is printed and the tap does nothing.
            Uri uri = Uri.parse("smsto:" + getResources().getString(R.string.whatsappno));
            Intent i = new Intent(Intent.ACTION_SENDTO, uri);
            i.setPackage("com.whatsapp");
            startActivity(Intent.createChooser(i, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callMobilephone() {
        try {
            // The number, tel: followed by the mobileno resource, is stored in callUri before the
            // permission check so the permission callback can dial it later.
            String uri = callUri = "tel:" + getResources().getString(R.string.mobileno);
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            startActivity(callIntent);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    private void callPhone() {
        try {
            // Same flow as callMobilephone but with the phoneno resource. Whichever phone row was
            // tapped last decides what callUri holds.
            String uri = callUri = "tel:" + getResources().getString(R.string.phoneno);
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            startActivity(callIntent);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    private void setContent() {
        txtName = (TextView) findViewById(R.id.txtName);
        imgclose = (ImageView) findViewById(R.id.imgclose);
        linearphone = (LinearLayout) findViewById(R.id.linearphone);
        linearphonemobile = (LinearLayout) findViewById(R.id.linearphonemobile);
        linearmail = (LinearLayout) findViewById(R.id.linearmail);
        linearwhatsapp = (LinearLayout) findViewById(R.id.linearwhatsapp);
        linearaddress = (LinearLayout) findViewById(R.id.linearaddress);
        linearweb = (LinearLayout) findViewById(R.id.linearweb);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @SuppressLint("LongLogTag")
    protected void sendEmail1() {
        Log.i("Send email", "");
        String[] TO = {getResources().getString(R.string.email)};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Your subject");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Email message goes here");

        try {
            // finish() closes this screen right after the chooser is started. If startActivity
            // throws ActivityNotFoundException, finish() is skipped and a toast is shown instead.
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            finish();
            Log.i("Finished sending email...", "");
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getApplicationContext(), "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }

    private void askRead() {
        askForPermission(Manifest.permission.READ_EXTERNAL_STORAGE, READ_EXST);
    }

    /**
     * Asks only when the permission is not yet granted, so an already granted permission produces
     * no callback. Both branches issue the same request with the given code.
     */
    private void askForPermission(String permission, Integer requestCode) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                //This is called if user has denied the permission before
                //In this case I am just asking the permission again
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            }
        }
    }

    public void ask() {
        askForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, WRITE_EXST);
    }

    public void asklocation() {
        askForPermission(Manifest.permission.ACCESS_FINE_LOCATION, LOCATION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // an interrupted request delivers empty arrays
        if (permissions.length > 0 && ActivityCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            // Only the first permission of the result is checked, by asking the system again
            // rather than reading grantResults. 0x2 dials the number saved in callUri. 0x4 opens
            // the gallery picker with request code 11. 0x5 opens the camera with request code 12
            // when a camera app resolves.
            switch (requestCode) {
                case 0x2:
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse(callUri));
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        this.startActivity(callIntent);
                    }
                    break;
                case 0x4:
                    Intent imageIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(imageIntent, 11);
                    break;
                case 0x5:
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(takePictureIntent, 12);
                    }
                    break;
            }
        }
    }

}
