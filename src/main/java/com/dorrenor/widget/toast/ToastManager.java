/*
 * Serialises toast requests onto one Handler and shows them one at a time in a ToastDialog
 * attached to the host's current activity. enqueue packs text, type and duration into a MSG_SHOW
 * message; the handler shows it at once when no dialog is visible, otherwise parks it in queue.
 * display schedules a per-activity runnable that later posts MSG_DISMISS, and handling that
 * message dismisses the dialog and pulls the next queued entry. init must run before anything
 * shows, and every call shares the static dialog, duration, queue and pendingDismissals.
 */
package com.dorrenor.widget.toast;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dorrenor.widget.R;
import com.bralevex.library.log.LogUtil;

import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

public class ToastManager {
    /**
     * Supplies the activity the dialog attaches to; while it is null or reports unavailable,
     * enqueue and display drop every request.
     */
    private static ToastHost host;
    /**
     * The single dialog in use; it is kept after dismissal and reused for the same activity, and
     * only the cancel methods null it.
     */
    private static ToastDialog dialog;
    /**
     * Created in init with the no-argument Handler constructor, so it binds to the looper of the
     * thread calling init, which must have one.
     */
    private static Handler handler;
    private static final int MSG_SHOW = 0;
    private static final int MSG_DISMISS = 1;
    private static final int MIN_DURATION = 400;
    private static final long DEFAULT_DURATION = 2000;
    /**
     * The duration of the toast being shown, read from its message.
     */
    private static long duration = DEFAULT_DURATION;
    /**
     * Holds packed strings that wait while a dialog is visible; each MSG_DISMISS drains one entry.
     */
    private static BlockingQueue<String> queue = new LinkedBlockingDeque<String>();
    /**
     * Dismissal runnables keyed by getActivityKey, so all activities of one class share one
     * runnable, which cancelForActivity removes by key.
     */
    private static HashMap<String, Runnable> pendingDismissals = new HashMap<>();
    /**
     * Text, type and duration travel as one string "text + separator + type + separator +
     * duration"; split() treats this as a regex, and text containing it would break the parse.
     */
    private static String separator = "【ToastUtil】";

    private static void showWithHost(String text, int type) {
        if (host != null) {
            Activity activity = host.getActivity();
            display(activity, text, type);
        }
    }

    public static void showDefault(String text, final int type) {
        enqueue(text, DEFAULT_DURATION, type);
    }

    public static void init(ToastHost toastHost) {
        host = toastHost;
        handler = new ToastHandler();
    }

    public static void cancelAll() {
        try {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }

            if (handler != null) {
                // A null token removes every queued message and posted runnable, including
                // scheduled dismissals and pending MSG_SHOW requests.
                handler.removeCallbacksAndMessages(null);
            }

            if (queue != null) {
                queue.clear();
            }

            if (pendingDismissals != null) {
                pendingDismissals.clear();
            }

        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    public static void cancelForActivity(Activity activity) {
        try {
            if (dialog != null) {
                // A dialog owned by another activity is left alone, and its scheduled dismissal is
                // kept because the method returns here.
                if (dialog.getActivity() == activity) {
                    dialog.dismiss();
                    dialog = null;
                } else {
                    return;
                }
            }

            // Reached only when no dialog exists or this activity's dialog was just dismissed;
            // queued entries are kept.
            Runnable runnable = pendingDismissals != null ? pendingDismissals.get(getActivityKey(activity)) : null;
            if (runnable != null && handler != null) {
                handler.removeCallbacks(runnable);
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    public static void show(String text) {
        showDefault(text, ToastType.TYPE_INFO);
    }

    public static void show(String text, long duration) {
        enqueue(text, duration, ToastType.TYPE_INFO);
    }

    public static void enqueue(String text, long duration, int type) {
        if (TextUtils.isEmpty(text)) return;
        if (host == null || !host.isAvailable()) {
            return;
        }

        Message message = Message.obtain();
        message.what = MSG_SHOW;
        // For example, text "Saved", type 2 and duration 0 become "Saved【ToastUtil】2【ToastUtil】0",
        // which handleMessage splits back into three parts.
        message.obj = text + separator + type + separator + duration;

        handler.sendMessage(message);
    }

    private static class ToastHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                // The dialog is dismissed but not nulled, so display can reuse it; then the oldest
                // queued entry, if any, is shown.
                if (msg.what == MSG_DISMISS) {
                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        if (queue.size() > 0) {
                            String message = queue.remove();
                            String[] strings = message.split(separator);
                            // The parsed duration goes into the shared static field, which display
                            // reads right after because it takes no duration parameter.
                            duration = Long.parseLong(strings[2]);
                            showWithHost(strings[0], Integer.parseInt(strings[1]));
                        }

                    } catch (Exception e) {
                        LogUtil.e(e);
                    }

                } else {
                    try {
                        String message = (String) msg.obj;
                        if (dialog != null && dialog.isShowing()) {
                            // Removing then adding moves a repeated text to the tail, so the same
                            // text, type and duration appear only once in the queue.
                            queue.remove(message);
                            queue.add(message);

                        } else {
                            String[] strings = message.split(separator);
                            duration = Long.parseLong(strings[2]);
                            showWithHost(strings[0], Integer.parseInt(strings[1]));
                        }
                    } catch (Exception e) {
                        LogUtil.e(e);
                    }
                }

            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
    }

    private static void display(Activity activity, String text, int type) {
        try {
            if (activity == null) return;
            if (host == null || !host.isAvailable()) {
                return;
            }

            // A still-visible dialog makes this a no-op; a non-null dialog from a different
            // activity is replaced, not reused.
            if (dialog == null || !dialog.isShowing()) {
                if (dialog == null || dialog.getActivity() != activity) {
                    dialog = new ToastDialog(activity);
                    dialog.setContentView(R.layout.toast_view);
                }

                ImageView iconView = dialog.findViewById(R.id.imgToast);
                switch (type) {
                    // TYPE_INFO and any unknown code fall to default and hide the icon.
                    default:
                        iconView.setVisibility(View.GONE);
                        break;
                    case ToastType.TYPE_WARNING:
                        iconView.setVisibility(View.VISIBLE);
                        iconView.setImageResource(R.drawable.ic_warn);
                        break;
                    case ToastType.TYPE_SUCCESS:
                        iconView.setVisibility(View.VISIBLE);
                        iconView.setImageResource(R.drawable.ic_success);
                        break;
                    case ToastType.TYPE_ERROR:
                        iconView.setVisibility(View.VISIBLE);
                        iconView.setImageResource(R.drawable.ic_error);
                        break;
                }

                TextView textView = dialog.findViewById(R.id.txtToast);
                if (!TextUtils.isEmpty(text)) textView.setText(text.trim());

                dialog.show();

                // A duration of 0 or 300 becomes 2000 here, while 400 stays 400.
                if (duration < MIN_DURATION) duration = DEFAULT_DURATION;
                Runnable runnable = pendingDismissals.get(getActivityKey(activity));
                if (runnable == null) {
                    // 等待消失
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            Message message = Message.obtain();
                            message.what = MSG_DISMISS;
                            handler.sendMessage(message);
                        }
                    };

                    pendingDismissals.put(getActivityKey(activity), runnable);
                }

                // The cached runnable is posted again for each toast; it only sends MSG_DISMISS,
                // so the dismissal itself runs as a message on the same handler.
                handler.postDelayed(runnable, duration);
            }

        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * Keys by class simple name, so two instances of one activity class share a key; a null
     * activity throws inside the try and maps to "unknown".
     */
    private static String getActivityKey(Activity activity) {
        try {
            return activity.getClass().getSimpleName();
        } catch (Exception e) {
            LogUtil.e(e);
        }

        return "unknown";
    }

    public interface ToastHost {
        @Nullable
        Activity getActivity();

        boolean isAvailable();
    }
}
