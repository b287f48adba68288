/*
 * Builds ServerInfo entries from the files in files/list2 and binds each one to a ServerItemView.
 * loadServers is static and reads the static context field, so a ServerAdapter must be constructed
 * before loadServers is called, and each construction replaces that context.
 */
package melvanor.iceberg.com.melvanor.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.util.ArrayList;

import melvanor.iceberg.com.melvanor.models.ServerInfo;
import melvanor.iceberg.com.melvanor.views.ServerItemView;

/**
 * Adapter class to display ServerItems
 */


public class ServerAdapter extends com.a.b.a.a.a_2<ServerInfo> {

    public ServerAdapter( final Context context ) {
        super(context);
        this.context = context;
    }

    public static Context context;


    /**
     * For a file named "a_b_c_d_United States(2).ovpn", part 4 after splitting on "_" gives
     * country name "United States(2)", drawable name "united_states" and country "united states".
     * A name with fewer than five parts throws. getIdentifier returns 0 when no drawable has that
     * name.
     */
    public static ArrayList<ServerInfo> loadServers() {
        ArrayList<ServerInfo> serverInfos = new ArrayList<>();

        File folder = new File(context.getFilesDir() + "/list2");

        if (folder.exists()) {
            for (File f : folder.listFiles()){
                ServerInfo sv = new ServerInfo();
                sv.setCountryName(f.getName().split("_")[4]
                        .replace(".ovpn", "").trim());

                sv.setFileName(f.getName());

                Resources resources = context.getResources();
                String drawableName = sv.getCountryName().toLowerCase().replace(" ", "_").split("\\(")[0].trim();
                sv.setCountry(drawableName.replace("_", " "));
                final int resourceId = resources.getIdentifier(drawableName, "drawable",
                        context.getPackageName());
                Log.d("sample adapter", "country = " + drawableName);
                sv.setFlagId(resourceId);
                serverInfos.add(sv);
            }

        }
        return serverInfos;
    }

    @Override
    protected View c( final ViewGroup parent, final int viewType ) {
        return new ServerItemView(g());
    }

    @Override
    protected void a( final View view, final int position ) {
        // The cast holds because c always creates ServerItemView rows.
        final ServerItemView sampleItemView = (ServerItemView) view;
        final ServerInfo sampleItem = e().get(position);
        sampleItemView.bind(sampleItem, d(position));
    }
}
