/*
 * Inflates R.layout.server_item into itself once and keeps the flag image and name text, so bind
 * can be called again each time a row is reused. The checked state is shown only as the view's
 * activated state.
 */
package melvanor.iceberg.com.melvanor.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import melvanor.iceberg.com.melvanor.R;
import melvanor.iceberg.com.melvanor.models.ServerInfo;

/**
 * One row of the server list: the flag and the country name.
 */
public class ServerItemView extends LinearLayout {
    private final ImageView flag;
    private final TextView name;

    public ServerItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.server_item, this);
        flag = findViewById(R.id.flag_img);
        name = findViewById(R.id.flag_text);
    }

    public void bind(ServerInfo server, boolean checked) {
        // A flagId of 0 is not a resource, and setImageResource(0) leaves the image empty rather
        // than failing.
        flag.setImageResource(server.getFlagId());
        name.setText(server.getCountryName());
        setActivated(checked);
    }
}
