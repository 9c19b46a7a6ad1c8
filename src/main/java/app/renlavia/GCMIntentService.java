/*
 * Turns an incoming push into a system notification on the IntentService worker thread. Extras
 * holding a "message" key are parsed by DeviceUtils into PushData; a push with node UID, label and
 * config URL taps through to BoardActivity with app extras, any other push to the splash screen.
 * Sound, LED, icon and priority are then set, a long custom sound makes it an alarm, and it is
 * posted directly or through the support library's side channel. The receiver's wakeful lock is
 * released at the end, whether or not anything was posted.
 */
package app.renlavia;

import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.WakefulBroadcastReceiver;

import java.io.IOException;
import java.util.Random;

import sen.se.renlavia.backend.models.PushData;
import sen.se.renlavia.ui.board.BoardActivity;
import sen.se.renlavia.ui.splashscreen.SplashscreenActivity;
import utils.DeviceUtils;

public class GCMIntentService extends IntentService {
	
	/**
	 * Constructeur.
	 */
	public GCMIntentService() {
		// Names the IntentService worker thread, on which intents are handled one at a time.
		super("GcmIntentService");
	}
	
	/**
	 * Handler des intents.
	 */
	@Override protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		// Null or empty extras post nothing but still reach the wakeful release at the end.
		if (extras != null && !extras.isEmpty()) {
			// Récupération du contexte
			Context context = getApplicationContext();
			// Récupération d'un ID de notification aléatoire
			int notificationId = new Random().nextInt();
			// Vérification du message reçu
			if (extras.containsKey("message")) {
				// Notification de message
				// Parsing du contenu
		        PushData push = DeviceUtils.parsePushData(context, extras);
				if (push != null) {
					Intent newIntent;
					// The board is opened only when all three fields are present; each URL gets
					// mobile=1 and the node UID appended, e.g. base "u" with UID "42" gives
					// "u?mobile=1&nodeUid=42".
					if (push.nodeUid != null && push.label != null && push.configUrl != null) {
						// Ouverture de l'application avec les paramètres
						newIntent = new Intent(context, BoardActivity.class);
						newIntent.putExtra("EXTRAS_APP_CONFIG", false);
						newIntent.putExtra("EXTRAS_APP_TITLE", push.label);
						// BaseActivity.showAppMessage looks for this key to show the message
						// dialog once.
						newIntent.putExtra("EXTRAS_APP_MESSAGE", push.message);
						newIntent.putExtra("EXTRAS_APP_UID", push.nodeUid);
						newIntent.putExtra("EXTRAS_APP_URL", push.senseboardUrl + "?mobile=1&nodeUid=" + push.nodeUid);
						newIntent.putExtra("EXTRAS_APP_EDIT_URL", push.configUrl + "?mobile=1&nodeUid=" + push.nodeUid);
					} else {
						// Ouverture de l'écran de splash
						newIntent = new Intent(context, SplashscreenActivity.class);
					}
					
		        	// The opened screen is kept out of the back stack and out of the recent-apps
		        	// list.
		        	newIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		        	// The random ID as request code gives each notification its own PendingIntent;
		        	// FLAG_UPDATE_CURRENT replaces the extras if one with the same code already
		        	// exists.
		        	PendingIntent intentPending = PendingIntent.getActivity(context, notificationId, newIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		        	
			        NotificationCompat.Builder notification = new NotificationCompat.Builder(context)
		    			.setContentTitle(context.getString(R.string.app_name))
		    			.setContentText(push.message);
			        notification.mContentIntent = intentPending;
			        notification.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, false);
		        	// Couleur de la LED
			        notification.mNotification.ledARGB = 0xD70036;
			        notification.mNotification.ledOnMS = 400;
			        notification.mNotification.ledOffMS = 1000;
			        // With 400 ms on and 1000 ms off, both non-zero, showLights is true, so
			        // FLAG_SHOW_LIGHTS is set while every other flag bit is kept.
			        boolean showLights = notification.mNotification.ledOnMS != 0 && notification.mNotification.ledOffMS != 0;
			        notification.mNotification.flags = (showLights ? Notification.FLAG_SHOW_LIGHTS : 0)
			        		| notification.mNotification.flags & ~Notification.FLAG_SHOW_LIGHTS;
			        notification.setStyle(new NotificationCompat.BigTextStyle().bigText(push.message));
		        	// Couleur du logo
		        	notification.mColor = Color.parseColor("#d70036");
		        	notification.setAutoCancel(true);
		        	// Priorité
		        	notification.mPriority = Notification.PRIORITY_DEFAULT;
		        	// Icone
		        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		        		// From Lollipop the system draws small icons as a white silhouette, hence
		        		// the separate white icon.
		        		notification.setSmallIcon(R.drawable.mother_white_icon);
		        	} else {
		        		notification.setSmallIcon(R.drawable.ic_launcher);
		        	}

		        	// Son défini
		        	if (push.sound != null && push.sound.length() > 0) {
		        		StringBuilder uriBuilder = new StringBuilder("android.resource://");
		        		uriBuilder.append(context.getPackageName()).append("/raw/");
		        		String fileName = push.sound;
		        		// On récupère le nom du fichier
		        		int lastSeparatorIndex = fileName.lastIndexOf(System.getProperty("file.separator"));
		        		if (lastSeparatorIndex != -1) {
		        			fileName = fileName.substring(lastSeparatorIndex + 1);
		        		}
		        		// On enlève l'extension
		        		int extPosition = fileName.lastIndexOf(".");
		        		if (extPosition != -1) {
		        			fileName = fileName.substring(0, extPosition);
		        		}
		        		uriBuilder.append(fileName);
		        		Uri uri = Uri.parse(uriBuilder.toString());
		        		// Durée de la notification
		        		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		        		// Stays 0 when the resource is missing or has no readable duration, which
		        		// selects the plain notification sound below.
		        		int duration = 0;
		        		try {
		        			mmr.setDataSource(context, uri);
		        			String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
		        			duration = Integer.parseInt(durationStr);
		        		} catch (RuntimeException e) {
		        			// No raw resource or no readable duration: played as a short sound
		        		} finally {
		        			try {
		        				mmr.release();
		        			} catch (IOException e) {
		        				// nothing left to do if releasing fails
		        			}
		        		}
		        		// Si > 10s -> alarme, notification sinon
		        		if (duration > 10000) { // Sonnerie d'alarme si > 10s
		        			// Sounds over 10000 ms, e.g. 15000, play on the alarm stream with
		        			// maximum priority and public visibility; 10000 or less goes through
		        			// setSound.
		        			notification.mNotification.sound = uri;
		        			notification.mNotification.audioStreamType = AudioManager.STREAM_ALARM;
		        			notification.mCategory = Notification.CATEGORY_ALARM;
		        			notification.mPriority = Notification.PRIORITY_MAX;
		        			notification.mVisibility = Notification.VISIBILITY_PUBLIC;
		        		} else { // Son de notification sinon
		        			notification.setSound(uri);
		        		}
		        	} else {
		        		// With no sound name the system default sound is used.
		        		notification.mNotification.defaults = Notification.DEFAULT_SOUND;
		        	}
		        	
		        	// Utilisation du NotificationManagerCompat
		        	NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
		        	String title = push.label;
		        	Notification notificationNotif = notification.build();
		        	Bundle notificationExtras = NotificationCompat.getExtras(notificationNotif);
		        	// When the built notification's extras set android.support.useSideChannel, it
		        	// is queued on the side channel and any copy under the same tag and ID is
		        	// cancelled; otherwise it is posted straight to the NotificationManager with
		        	// the push label as tag.
		        	boolean useSideChannelNotif = notificationExtras != null && notificationExtras.getBoolean("android.support.useSideChannel");
		        	if (!useSideChannelNotif) {
		        		NotificationManagerCompat.ImplBase.postNotification(notificationManagerCompat.mNotificationManager, title, notificationId, notificationNotif);
		        	} else {
		        		notificationManagerCompat.pushSideChannelQueue(new NotificationManagerCompat.NotifyTask(notificationManagerCompat.mContext.getPackageName(), notificationId, title, notificationNotif));
		        		NotificationManagerCompat.ImplBase.cancelNotification(notificationManagerCompat.mNotificationManager, title, notificationId);
		        	}
		    		
				}
			}
		}
		// Libère le wakeful lock
		WakefulBroadcastReceiver.completeWakefulIntent(intent);	
	}
	
}
