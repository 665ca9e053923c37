/*
 * Shows one item received through the intent extras url, name and image. The name is shown as a
 * title, and the image becomes the background of a tap area that passes the URL to any video
 * player; a back button finishes the activity. Each download or share button first checks storage
 * permissions. Download only enqueues the file with DownloadManager. The share buttons show a
 * spinner dialog, enqueue the same file and start a thread that polls the download's status. When
 * the download succeeds, statusMessage builds a file URI for the saved path and sends it with
 * ACTION_SEND; when it fails, the dialog closes with a toast.
 */
package com.ralsafen.lpl2020;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class PlayerActivity extends AppCompatActivity {
    RelativeLayout backbtn;
    Boolean isremote = false;
    /**
     * Request code that links the requestPermissions call in checkPermissions to the case handled
     * in onRequestPermissionsResult.
     */
    public final static int MULTIPLE_PERMISSIONS = 10;
    /**
     * onCreate replaces this with the name extra, which is null when the extra is missing; Java
     * concatenation would then give the file name null.mp4.
     */
    private String name = "";
    /**
     * Each share handler sets this just before calling shareVideo. shareVideo copies it into its
     * thread, so a later tap cannot change the type of a poll that is already running.
     */
    private String sharetype = "";

    /**
     * Used both by the external player intent and by every DownloadManager request.
     */
    private String urlToPlay = "";
    TextView nameText;
    /**
     * Holds the id from the latest enqueue, whether downloadFile or shareVideo made it. It keeps
     * its old value when the download service is unavailable.
     */
    long downloadId;

    /**
     * Each share tap replaces this dialog. A polling thread cancels whichever dialog is in the
     * field when its download ends.
     */
    ProgressDialog progressDialog;
    // list of permissions
    String[] permissions = {
            WRITE_EXTERNAL_STORAGE,
            READ_EXTERNAL_STORAGE
    };


    /**
     * Reads the three extras that openPlayer puts in and wires up the views. Nothing is downloaded
     * until a button is tapped.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_player);
        Intent intent = getIntent();
        this.urlToPlay = intent.getStringExtra("url");
        // name also serves as the file name base for downloads and shares.
        this.name = intent.getStringExtra("name");
        String image = intent.getStringExtra("image");
        this.nameText = findViewById(R.id.season);
        this.backbtn = findViewById(R.id.backbtn);
        final ImageView thumb = findViewById(R.id.thumb);
        final RelativeLayout imagelayout = findViewById(R.id.imagelayout);
        this.nameText.setText(this.name);

        // Identity transformation, as in the adapter: the bitmap passes through unchanged and adds
        // nothing to the cache key.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new Transformation<Bitmap>() {
            @Override
            public void updateDiskCacheKey(MessageDigest messageDigest) {

            }

            @Override
            public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
                return resource;
            }
        });

        // The image goes to thumb's background through a custom target. Glide.with(this) ties the
        // request to this activity's lifecycle.
        Glide.with(this).load(image).apply(requestOptions).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                thumb.setBackground(drawable);
            }
        });
        this.backbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PlayerActivity.this.finish();
            }
        });
        imagelayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Uri uri = Uri.parse(PlayerActivity.this.urlToPlay);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "video/*");
                PlayerActivity.this.startActivity(intent);
            }
        });

    }

    /**
     * The three share handlers differ only in sharetype. shareVideo hands it to its polling thread,
     * so it must be set before shareVideo is called.
     */
    public void messsangerclick(View view) {
        // When a permission is missing, the request is sent and this tap ends here. The grant
        // callback then starts a plain download, not this share.
        if (checkPermissions()) {

            // The dialog is shown before the enqueue and stays up until statusMessage cancels it
            // at the end of the download.
            progressDialog = new ProgressDialog(PlayerActivity.this);
            progressDialog.setMessage("Downloading...");
            progressDialog.setTitle("Please Wait");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            // permissions  are granted
            sharetype = "facebook";
            shareVideo();

        } else {
            Toast.makeText(this, "Please allow these permissions to download the video", Toast.LENGTH_LONG).show();
        }

    }

    public void whatsappclick(View view) {
        // Same flow as messsangerclick, with type whatsapp; statusMessage sends that type to one
        // fixed package.
        if (checkPermissions()) {

            progressDialog = new ProgressDialog(PlayerActivity.this);
            progressDialog.setMessage("Downloading...");
            progressDialog.setTitle("Please Wait");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            // permissions  are granted
            sharetype = "whatsapp";
            shareVideo();

        } else {
            Toast.makeText(this, "Please allow these permissions to download", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Only enqueues the file, with no dialog and no share step; completion appears only in the
     * system download notification.
     */
    public void downloadclick(View view) {
        if (checkPermissions()) {
            // permissions  are granted
            downloadFile();
        } else {
            Toast.makeText(this, "Please allow these permissions to download", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Type share reaches the last branch of statusMessage, so the system picks the receiving app.
     */
    public void shareclick(View view) {
        if (checkPermissions()) {

            progressDialog = new ProgressDialog(PlayerActivity.this);
            progressDialog.setMessage("Downloading...");
            progressDialog.setTitle("Please Wait");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            // permissions  are granted
            sharetype = "share";
            shareVideo();

        } else {
            Toast.makeText(this, "Please allow these permissions to download", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a DownloadManager request and hands it to the download service, which does the rest.
     * This path never polls the download. If building or enqueueing throws, for example when the
     * Request constructor rejects a non-HTTP URL, the only result is the error toast.
     */
    private void downloadFile() {
        try {
            // For example, name "Final" gives Download/Final.mp4 in public storage.
            // statusMessage rebuilds this same path, so both must change together.
            String title = this.name + ".mp4";
            Request request = new Request(Uri.parse(this.urlToPlay));
            request.setDescription("Downloading " + title);
            // The toast appears before enqueue, so a failing enqueue shows both this toast and the
            // error toast.
            Toast.makeText(getApplicationContext(), "Download Started", Toast.LENGTH_LONG).show();
            request.setTitle(title);
            // Lets the media scanner index the finished file so it shows in media apps.
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, title);
            DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            // Without the download service nothing is enqueued and downloadId stays unchanged.
            if (downloadManager != null) {
                downloadId = downloadManager.enqueue(request);
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Download Error", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Collects every listed permission that is not yet granted. If any are missing, it asks for
     * just those and returns false at once, because the answer arrives later in
     * onRequestPermissionsResult. It returns true only when both permissions are already granted.
     */
    private boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            result = ContextCompat.checkSelfPermission(getApplicationContext(), p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MULTIPLE_PERMISSIONS: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadFile();
                } else {
                    Toast.makeText(this, "Please allow these permissions to download", Toast.LENGTH_LONG).show();
                    // permission denied
                }
            }
        }
    }

    /**
     * Enqueues the same request as downloadFile, then polls that download on a new thread. The id
     * and type are copied into finals before the thread starts, which binds the poll to this
     * call's download and share type.
     */
    private void shareVideo() {

        try {
            String title = name+".mp4";
            Request request = new Request(Uri.parse(urlToPlay));
            request.setDescription("Downloading " + title);
            Toast.makeText(getApplicationContext(), "Download Started", Toast.LENGTH_LONG).show();
            request.setTitle(title);
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, title);
            final DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            if (manager != null) {
                downloadId = manager.enqueue(request);
            }
            final long id = downloadId;
            final String type = sharetype;
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    // Each pass queries again right away, with no pause between passes.
                    boolean downloading = true;

                    // poll the download until it succeeds or fails, or its row is gone (removed)
                    while (downloading) {

                        DownloadManager.Query q = new DownloadManager.Query();
                        // Filters by this share's own id, so a later enqueue does not redirect it.
                        q.setFilterById(id);

                        Cursor cursor = manager.query(q);
                        if (cursor != null) {
                            cursor.moveToFirst();
                        }
                        // A null or empty cursor counts as STATUS_FAILED and ends the loop.
                        // Pending, paused and running statuses leave downloading true, so polling
                        // continues. For example, a running download keeps the loop going until
                        // the status reads STATUS_SUCCESSFUL.
                        int status = cursor != null && cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) : DownloadManager.STATUS_FAILED;
                        if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                            downloading = false;
                        }
                        // Called on every pass, so statusMessage acts only when the status reads
                        // successful or failed, or the row is gone.
                        statusMessage(cursor, type);

                        cursor.close();

                    }

                }
            });
            // No reference to the thread is kept; it ends only when its loop ends.
            thread.start();

        } catch (Exception e) {
            // Only errors raised before the thread starts land here. Failures during the poll are
            // handled in statusMessage.
            Toast.makeText(getApplicationContext(), "Download Error", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs on the polling thread. On success it closes the dialog and sends the file with
     * ACTION_SEND. The target is fixed to one package for the whatsapp and facebook types and left
     * to any receiver otherwise. A failed download, or a row that is gone, closes the dialog and
     * toasts. sharetype is the type of the tap that started this poll.
     */
    private void statusMessage(Cursor cursor, String sharetype) {
        // Reading the status from an empty cursor throws. That is how a removed row reaches the
        // outer catch below.
        try {
            if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
           progressDialog.cancel();
         if (sharetype.equalsIgnoreCase("whatsapp")) {
             try {
                 StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                 StrictMode.setVmPolicy(builder.build());
                 // Must match the destination set in shareVideo: Download/ plus name plus .mp4.
                 Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/" + name+".mp4"));
                 Intent shareIntent = new Intent(Intent.ACTION_SEND);
                 shareIntent.setType("*/*");
                 // Limits the send to one package. If that package is not installed, startActivity
                 // throws and the inner catch shows Share Error.
                 shareIntent.setPackage("com.whatsapp");
                 shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                 shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                 this.startActivity(shareIntent);
             } catch (Exception e) {
                 e.printStackTrace();
                 // A toast must be shown on the UI thread, so it is posted from the polling thread
                 // with runOnUiThread.
                 runOnUiThread(() -> Toast.makeText(this, "Share Error", Toast.LENGTH_LONG).show());
             }
         } else if (sharetype.equalsIgnoreCase("facebook")) {
             try {
                 StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                 StrictMode.setVmPolicy(builder.build());
                 Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/" + name+".mp4"));
                 Intent shareIntent = new Intent(Intent.ACTION_SEND);
                 shareIntent.setType("*/*");
                 // Same steps as the whatsapp branch, but aimed at a different fixed package.
                 shareIntent.setPackage("com.facebook.orca");
                 shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                 shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                 this.startActivity(shareIntent);

             } catch (Exception e) {
                 e.printStackTrace();
                 runOnUiThread(new Runnable() {
                     public void run() {
                         Toast.makeText(PlayerActivity.this, "Share Error", Toast.LENGTH_LONG).show();
                     }
                 });
               }
         } else {
             try {
                 StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                 StrictMode.setVmPolicy(builder.build());
                 Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/" + name+".mp4"));
                 Intent shareIntent = new Intent(Intent.ACTION_SEND);
                 shareIntent.setType("*/*");
                 shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                 shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                 this.startActivity(shareIntent);
             } catch (Exception e) {
                 e.printStackTrace();
                 runOnUiThread(() -> Toast.makeText(this, "Share Error", Toast.LENGTH_LONG).show());
             }

         }

            } else if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) {
                // Statuses other than successful and failed match neither branch, so earlier polls
                // do nothing here.
                progressDialog.cancel();
                runOnUiThread(() -> Toast.makeText(this, "Download Error", Toast.LENGTH_LONG).show());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Cancelling here as well ends the spinner when the download's row has disappeared.
            progressDialog.cancel();
            runOnUiThread(() -> Toast.makeText(this, "Error, please try again", Toast.LENGTH_LONG).show());

        }
    }
}
