package com.galvonex.im.chat.adapter.share;

import static com.galvonex.euterpelib.util.EuterpeLog.log;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.melvenix.android.util.ResUtils;
import com.melvenix.android.util.ToastHelper;
import com.melvenix.android.util.V9LoadingDialog;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.message.MessageHelper;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.delegate.DelegateHelper;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.log.Logger;
import com.galvonex.utils.dialog.DialogHelper;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Plays chat voice messages through one ExoPlayer and reports state and progress to the host per
 * message id. It switches between speaker and earpiece from the proximity sensor and, when a clip
 * ends, moves on to the next unread voice message.
 */
public class AudioController {

    private SimpleExoPlayer player;
    private DefaultDataSourceFactory dataSourceFactory;
    /**
     * The message loaded in the player. It is null before the first play and after release.
     */
    private String currentMsgId;
    // 是否已阅读
    private boolean isRead = false;

    private DefaultControlDispatcher controlDispatcher;
    private String pendingSeekMsgId;
    /**
     * 0 is set by useSpeaker and 3 when the proximity sensor reports near, so each mode check
     * below makes repeated sensor events no-ops.
     */
    public int outputMode = 0;
    private long pendingSeekPosition = 0;
    private AudioControllerHost host;
    private V9LoadingDialog loadingDialog;
    private PowerManager.WakeLock wakeLock;

    /**
     * Must run before any other call: it creates the player and dialog, and initListener creates
     * the handler. The player is prepared paused and only starts in onStart.
     */
    public void init(AudioControllerHost controllerHost) {
        host = controllerHost;
        loadingDialog = DialogHelper.createLoadingDialog(controllerHost.getActivity(), "");
        controlDispatcher = new DefaultControlDispatcher();
        player = ExoPlayerFactory.newSimpleInstance(controllerHost.getActivity(), new DefaultTrackSelector());
        dataSourceFactory = new DefaultDataSourceFactory(controllerHost.getActivity(), "audio/mpeg");
        player.setPlayWhenReady(false);

        log("AudioController init = " + player);

        initListener();
    }

    private AudioManager audioManager;

    /**
     * Set by AudioSensorManager.init. While it is null the headset check returns false.
     */
    public void setAudioManager(AudioManager audioManager) {
        this.audioManager = audioManager;
    }

    private void initListener() {
        player.addListener(new Player.DefaultEventListener() {
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                super.onPlayerError(error);
                log(": onPlayerError = " + error.toString());
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                super.onLoadingChanged(isLoading);
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                super.onPlayerStateChanged(playWhenReady, playbackState);
                switch (playbackState) {
                    case Player.STATE_BUFFERING:
                        log(": STATE_BUFFERING;  playWhenReady = " + playWhenReady);
                        break;
                    case Player.STATE_ENDED:
                        log(": STATE_ENDED;  playWhenReady = " + playWhenReady);
                        // Stop the ticker first so it cannot post progress after the end has been
                        // reported.
                        handler.removeCallbacks(runnable);
                        host.updateProgress(1, 0, 0, currentMsgId);
                        playNextUnread();
                        break;
                    case Player.STATE_READY:
                        log(": STATE_READY;  playWhenReady = " + playWhenReady);
                        if (playWhenReady) {
                            // The pending seek is applied only once the player is ready, and only
                            // for the message it was recorded for. Clearing it afterwards keeps
                            // later READY events from seeking again.
                            if (pendingSeekPosition != 0 && currentMsgId.equals(pendingSeekMsgId)) {
                                player.seekTo(pendingSeekPosition);
                                pendingSeekPosition = 0;
                                pendingSeekMsgId = null;
                            }
                            handler.postDelayed(runnable, 10);
                        } else {
                            handler.removeCallbacks(runnable);
                        }
                        break;
                    case Player.STATE_IDLE:
                        log(": STATE_IDLE;  playWhenReady = " + playWhenReady);
                        break;
                }
            }
        });
        // Main looper, so the progress ticker and its host callbacks run on the UI thread.
        handler = new Handler(host.getActivity().getMainLooper());
        runnable = new Runnable() {
            @Override
            public void run() {
                // Reschedules itself every 32 ms only while playing and ready. On idle or ended it
                // reports the end, otherwise it reports a pause, and either way it stops
                // rescheduling.
                int playbackState = (player == null ? Player.STATE_IDLE : player.getPlaybackState());
                if (playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED) {
                    log("播放完结 msgId = " + currentMsgId);
                    host.updateProgress(1, 0, 0, currentMsgId);
                } else if (player.getPlayWhenReady() && playbackState == Player.STATE_READY) {
                    // getDuration is C.TIME_UNSET, a negative value, while unknown. Only positive
                    // durations below this bound are reported.
                    if (getDuration() > 0 && getDuration() < 214748364L) {
                        host.updateProgress(4, getCurrentPosition(), getDuration(), currentMsgId);
                    }
                    handler.postDelayed(runnable, 32);
                } else {
                    log("暂停 msgId = " + currentMsgId);
                    host.updateState(6, currentMsgId);
                }
            }
        };
    }

    /**
     * oldMsgId is null on the first play, and that null is passed to the host as is.
     */
    public void switchPlayback(String oldMsgId, String msgId) {
        host.updateProgress(1, 0, 0, oldMsgId);
        host.updateState(4, msgId);
    }
    /**
     * 播放语音消息
     */
    public void playVoiceMessage(RecMessageItem item) {
        // Messages with status 3, and anything whose msgType is not 3, are never played.
        if (item.status == 3) {
            return;
        }
        if (item.msgType != 3) {
            return;
        }
        // Refuses with a toast while another media use is active.
        if (DelegateHelper.INSTANCE.isUsingMedia()) {
            ToastHelper.show(host.getActivity(), ResUtils.getString(R.string.can_not_start_voice));
            return;
        }
        // Taken before marking read, so isRead reflects the state before this play. playNextUnread
        // chains only when it is false.
        isRead = item.status == 1;
        //未阅读
        if (item.status == 0) {
            // Marks the message read on the server side helper, in memory, in the list and in the
            // cache, so the bubble updates at once.
            MessageHelper.markAsRead(item.msgId);
            item.status = 1;
            host.notifyDataSetChanged();
            Cache.updateMessage(host.getGroupId(), item, "voice_bubble");
        }

        host.registerSensor();
        playMessage(item.msgId);
    }

    Handler handler;
    Runnable runnable;

    public void playMessage(final String msgId) {
        // Tapping the loaded message again resumes it without reloading. msgId must not be null.
        if (msgId.equals(this.currentMsgId)) {
            log("继续播放");
            onStart();
        } else {

            switchPlayback(currentMsgId, msgId);
            // Set before the download starts, because the subscriber below reads currentMsgId.
            this.currentMsgId = msgId;

            final File file = new File(MessageHelper.getVoiceFilePath(currentMsgId));
            if (file.exists()) {
                log("文件已存在 开始播放");
                MediaSource audioSource = new ExtractorMediaSource.Factory(dataSourceFactory)
                        .setExtractorsFactory(new DefaultExtractorsFactory().setConstantBitrateSeekingEnabled(true))
                        .createMediaSource(Uri.fromFile(file));
                if (player != null) {
                    player.prepare(audioSource);
                    onStart();
                }
            } else {
                showLoading();
                // Download errors never reach onError. The missing local file is emitted instead,
                // so the subscriber sees exists() == false and reports failure.
                Observable.create(new ObservableOnSubscribe<File>() {
                    @Override
                    public void subscribe(ObservableEmitter<File> e) throws Exception {
                        try {
                            File voiceFile = MessageHelper.downloadVoice(host.getPublicId(), currentMsgId);
                            e.onNext(voiceFile);
                            e.onComplete();
                        } catch (Exception ex) {
                            e.onNext(file);
                            e.onComplete();
                        }
                    }
                }).subscribeOn(Schedulers.io())
                        .delay(100, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<File>() {
                            @Override
                            public void accept(File file) throws Exception {
                                hideLoading();
                                // A null or absent file resets the progress for this message and
                                // leaves the player untouched.
                                if (file != null && file.exists()) {
                                    log("下载成功 开始播放");
                                    MediaSource audioSource = new ExtractorMediaSource.Factory(dataSourceFactory)
                                            .setExtractorsFactory(new DefaultExtractorsFactory().setConstantBitrateSeekingEnabled(true))
                                            .createMediaSource(Uri.fromFile(file));
                                    if (player != null) {
                                        player.prepare(audioSource);
                                        onStart();
                                    }
                                } else {
                                    log("下载失败");
                                    host.updateProgress(1, 0, 0, currentMsgId);
                                }
                            }
                        });
            }
        }
    }

    /** 开始或继续播放 */
    public void onStart() {
        if (controlDispatcher == null || player == null) {
            return;
        }
        // IDLE means nothing is prepared, so progress is reset, yet play-when-ready is still set.
        // ENDED seeks to the default position of the current window to replay.
        if (player.getPlaybackState() == Player.STATE_IDLE) {
            log("STATE_IDLE");
            host.updateProgress(1, 0, 0, currentMsgId);
        } else if (player.getPlaybackState() == Player.STATE_ENDED) {
            log("重新播放");
            controlDispatcher.dispatchSeekTo(player, player.getCurrentWindowIndex(), C.TIME_UNSET);
        }
        controlDispatcher.dispatchSetPlayWhenReady(player, true);
        host.updateState(4, currentMsgId);

    }

    /**
     * 暂停播放
     *
     */
    public void onPause() {
        if (controlDispatcher == null || player == null) {
            return;
        }
        controlDispatcher.dispatchSetPlayWhenReady(player, false);
        host.updateState(6, currentMsgId);
        log("AudioController onPause = " + player);
    }

    public String getCurrentMsgId() {
        return currentMsgId;
    }

    /**
     * The ticker is removed here and restarts from the next READY callback after the seek.
     */
    public void seekToTimeBarPosition(long positionMs) {
        if (handler == null || controlDispatcher == null || player == null) {
            return;
        }
        handler.removeCallbacks(runnable);
        player.seekTo(positionMs);
        controlDispatcher.dispatchSetPlayWhenReady(player, true);
    }
    /**
     * Scans from the end of the list back to the current message. The last match wins, so the
     * chosen item is the unread voice message nearest after the current one. If the current id is
     * not in the list, the whole list is scanned. With no match, output returns to the speaker.
     */
    private void playNextUnread() {
        if(host.getMessages()==null)
            return;
        int lastIndex = host.getMessages().size()-1;
        RecMessageItem nextUnread = null;
        // 从列表末尾倒序查找到当前消息为止，取离当前消息最近的未读语音
        for(int i = lastIndex; i>=0; i--){
            RecMessageItem item = host.getMessages().get(i);
            if(item.msgId.equals(currentMsgId)){
                break;
            }
            if( !isRead && item.msgType == 3 && item.status==0 ){
                nextUnread = item;
            }
        }
        if(nextUnread!= null && nextUnread.msgType == 3) {
            playVoiceMessage(nextUnread);
        }else{
            useSpeaker();
        }
    }
    /**
     * Buffering counts as playing. Only a missing player, paused state, idle or ended counts as
     * not playing.
     */
    public boolean isPlaying() {
        int playbackState = (player == null ? Player.STATE_IDLE : player.getPlaybackState());
        return !(player == null || !player.getPlayWhenReady() || playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED);
    }

    /**
     * Used when switching to the earpiece, so the clip is heard from the start.
     */
    public void restart() {
        if (player != null) {
            player.seekTo(0);
            onStart();
        }
    }

    public long getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    /**
     * Leaves player and handler null. Later calls to onStart, onPause and seek return early until
     * init runs again.
     */
    public void release() {
        log("AudioController release = " + player);
        currentMsgId = null;
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler = null;
        }
        releaseWakeLock();
    }
    public void setOutputMode(int _mode){
        outputMode = _mode;
    }
    public int getOutputMode(){
        return outputMode;
    }

    public void showVoiceInChat(String msgId) {
        if (!isHostActive()) {
            return;
        }
        if (host.getActivity() instanceof ChatActivity) {
            ((ChatActivity) host.getActivity()).scrollToMessage(msgId);
        }
    }

    private boolean isHostActive() {
        if (host == null) {
            return false;
        }
        if (host.getActivity() != null && !host.getActivity().isFinishing()) {
            return true;
        }
        return false;
    }

    public void showLoading() {
        if (host != null && host.getActivity() != null && !host.getActivity().isFinishing()) {
            host.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog != null && !loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                }
            });
        }

    }

    public void hideLoading() {
        if (host != null && host.getActivity() != null) {
            host.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            });
        }
    }
    /**
     * Applied at the next READY with play-when-ready for this message. A position of 0 means no
     * pending seek.
     */
    public void setPendingSeek(String msgId,long position){
        pendingSeekMsgId = msgId;
        pendingSeekPosition = position;
    }
    /**
     * Speaker uses the media usage. Earpiece uses voice communication with speech content.
     */
    private void applyAudioAttributes(boolean useSpeaker) {
        if (player != null) {
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(useSpeaker ? C.USAGE_MEDIA : C.USAGE_VOICE_COMMUNICATION)
                    .setContentType(useSpeaker ? C.CONTENT_TYPE_UNKNOWN : C.CONTENT_TYPE_SPEECH).build());
        }
    }
    /**
     * Ignored unless playing. A reading at or above the sensor's maximum range means far and
     * switches to the speaker. Otherwise it means near and switches to the earpiece, restarts the
     * clip and takes the wake lock.
     */
    public void onProximityChanged(Sensor proximity, SensorEvent event) {
        if (isPlaying()) {
            if (event.values[0] >= proximity.getMaximumRange()) {
                if (getOutputMode() == 0) {
                    return;
                }
                useSpeaker();
            } else {
                if (getOutputMode() == 3) {
                    return;
                }
                setOutputMode(3);
                restart();
                setSpeakerOn(false);
                acquireWakeLock();
            }
        }
    }
    /**
     * With a headset connected, neither the attributes nor the speakerphone change. The
     * speakerphone is set through the activity's own AudioManager, not the field.
     */
    private void setSpeakerOn(Boolean speakerOn) {
        if (AudioSensorManager.hasHeadsetOn(audioManager)) {
            return;
        }
        applyAudioAttributes(speakerOn);
        AudioManager altAudioManager = (AudioManager) host.getActivity().getSystemService(Context.AUDIO_SERVICE);
        altAudioManager.setSpeakerphoneOn(speakerOn);
    }
    private void useSpeaker() {
        setOutputMode(0);
        setSpeakerOn(true);
        releaseWakeLock();
    }
    private void acquireWakeLock() {
        // Below Lollipop no wake lock is taken.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (this.wakeLock == null) {
            PowerManager powerManager = (PowerManager) this.host.getActivity().getSystemService(Context.POWER_SERVICE);
            this.wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "com.melvenix.client:AudioController");
        }

        // 600000 ms is ten minutes, so the lock expires by itself if releaseWakeLock never runs.
        // The lock is reused, so each near event acquires it again.
        this.wakeLock.acquire(600000L);
    }

    private void releaseWakeLock() {
        if (this.wakeLock != null) {
            // Turning off reference counting lets one release drop every acquire made by repeated
            // near events.
            this.wakeLock.setReferenceCounted(false);
            this.wakeLock.release();
            this.wakeLock = null;
        }
    }

    /**
     * Callbacks are keyed by message id. The state codes passed are 1 (progress reset), 4
     * (playing) and 6 (paused).
     */
    public interface AudioControllerHost {

        void updateState(int state, String msgId);

        void updateProgress(int state, long position, long duration, String msgId);

        List<RecMessageItem> getMessages();

        void registerSensor();

        void notifyDataSetChanged();

        Activity getActivity();

        String getGroupId();

        String getPublicId();
    }

    /**
     * Owns the proximity listener and feeds its events to the controller. init must run before
     * registerSensor.
     */
    public static class AudioSensorManager {
        private AudioManager mAudioManager;
        private SensorManager sensorManager;
        private Sensor proximitySensor;
        private final AudioController audioController;
        private final Context context;
        private boolean registered;

        public AudioSensorManager(Context context, AudioController audioController) {
            this.context = context;
            this.audioController = audioController;
        }

        public void init() {
            this.sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
            this.mAudioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
            this.proximitySensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            audioController.setAudioManager(mAudioManager);
        }

        /**
         * The registered flag keeps repeated calls from adding the listener twice.
         */
        public void registerSensor() {
            if (!registered) {
                Logger.i("AudioController.AudioSensorManager", "register sensor");
                sensorManager.registerListener(sensorListener, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
                registered = true;
            }
        }

        public void unregisterSensor() {
            if (registered) {
                Logger.i("AudioController.AudioSensorManager", "unregister sensor");
                sensorManager.unregisterListener(sensorListener);
                registered = false;
            }
        }

        private boolean isHeadsetConnected() {
            return hasHeadsetOn(mAudioManager);
        }

        /**
         * A null manager counts as no headset. From M on, all input and output devices are checked
         * for wired or Bluetooth types.
         */
        private static boolean hasHeadsetOn(AudioManager audioManager) {
            if (audioManager == null) {
                return false;
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return audioManager.isWiredHeadsetOn() || audioManager.isBluetoothScoOn() || audioManager.isBluetoothA2dpOn();
            } else {
                for (AudioDeviceInfo device : audioManager.getDevices(AudioManager.GET_DEVICES_ALL)) {
                    if (device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
                            || device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                            || device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET
                            || device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                        return true;
                    }
                }
                return false;
            }
        }


        private final SensorEventListener sensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // Drops events while a headset is connected, and any event still delivered after
                // unregistering.
                if (isHeadsetConnected() || !registered) {
                    return;
                }
                audioController.onProximityChanged(proximitySensor, event);
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
    }
}
