/*
 * Start screen that either goes straight to MainActivity or, when both the isone and isloadone
 * flags in the one preferences are true, first shows an image. In that case a Timer posts numbered
 * messages to a main-thread Handler. Message 1 sets the lead drawable; message 2 opens
 * MainActivity, cancels the timer and finishes.
 */
package com.android.repair.trepair.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.android.repair.trepair.MainActivity;
import com.android.repair.trepair.R;

import java.util.Timer;
import java.util.TimerTask;

public class LoadActivity extends Activity {
   ImageView imageView;
    /**
     * Message counter that starts at 1 and is incremented only on the timer thread, after each
     * send.
     */
    int i=1;
    Intent intent;
    Timer timer;
    private SharedPreferences sharedPreferences;

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch views.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.arg1==2){
                 intent=new Intent(LoadActivity.this, MainActivity.class);
                startActivity(intent);
                timer.cancel();
                finish();
            }else if(msg.arg1==1){
                imageView.setBackgroundResource(R.drawable.lead);

            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load);
        sharedPreferences=getSharedPreferences("one", Context.MODE_PRIVATE);
        boolean one=sharedPreferences.getBoolean("isone",false);
        boolean isloadone=sharedPreferences.getBoolean("isloadone",false);
        if(one&&isloadone){
            imageView= (ImageView) findViewById(R.id.load);

            timer=new Timer();
            TimerTask task=new TimerTask() {
                @Override
                public void run() {
                    Message message=new Message();
                    message.arg1=i;
                    handler.sendMessage(message);
                    i++;

                }
            };
            // The run at 0 ms sends 1 and sets the image; the run at 2000 ms sends 2, and the
            // handler then cancels the timer and leaves.
            timer.schedule(task,0,2000);



        }else{
            intent=new Intent(LoadActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
    }
