/*
 * Turns each incoming Firebase data message into a system notification that opens
 * CampeonatosActivity, and forwards each refreshed push token to the server through
 * RMEventosService.sendToken. The title and text come from the "title" and "message" data keys. A
 * non-empty "categoriaId" is handed to the activity together with "categoriaNome". On Android O
 * and later the channel is created before posting, because notifications on an unregistered
 * channel are not shown there.
 */
package br.com.altanix.rmeventosandroid.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import br.com.altanix.rmeventosandroid.R;
import br.com.altanix.rmeventosandroid.activity.CampeonatosActivity;
import br.lanvevo.utils.LogUtil;
import br.lanvevo.utils.StringUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        
        String categoriaId = remoteMessage.getData().get("categoriaId");
        String categoriaNome = remoteMessage.getData().get("categoriaNome");

        // The same id has to be used by the builder and by the channel created below; versions
        // before Oreo ignore it.
        String channelId = "1";

        NotificationCompat.Builder builder =  new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(remoteMessage.getData().get("title"))
                .setContentText(remoteMessage.getData().get("message"))
                .setAutoCancel(true);

        Intent in = new Intent(this, CampeonatosActivity.class);
        // The extras and the flags that start a fresh task only apply when a category id arrives;
        // otherwise the activity opens with no extras and the default flags.
        if(StringUtils.isNotEmpty(categoriaId)) {
        	in.putExtra("categoriaId", categoriaId);
        	in.putExtra("categoriaNome", categoriaNome);
        	in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK); 
        }

        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, whose extras are replaced by those of the latest message.
        PendingIntent pi = PendingIntent.getActivity(this, 0, in, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pi);
        NotificationManager manager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

        // Cria o canal caso seja Android Oreo ou superior
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channelId, "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT));
        }

        // The fixed id 1 makes each new message replace the previous notification instead of
        // adding another.
        manager.notify(1, builder.build());
    }

    /**
     * Firebase calls this off the main thread with each new token, which goes on to the server.
     */
    @Override
    public void onNewToken(String token) {
        // An IOException from the upload is only logged, so a failed send is not retried here.
        try {
            RMEventosService.sendToken(token);
        } catch (IOException e) {
            LogUtil.logError("sendToken: " + e.getMessage(), e);
        }
    }
    
}
