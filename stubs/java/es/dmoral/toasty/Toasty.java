// Stands in for Toasty: plain android.widget.Toast messages.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public class Toasty {
    public static Toast normal(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static class Config {
        private static final Config INSTANCE = new Config();

        public static Config getInstance() {
            return INSTANCE;
        }

        /** Plain toasts have no style to set, so there is nothing to apply. */
        public void apply() {
        }
    }
}
