/*
 * Lists every saved trip, loaded from the local database off the main thread and shown in a
 * RecyclerView. onCreateView builds the view and the location-status icon, and onViewCreated
 * triggers refreshTrips, which builds a fresh adapter and wires its callbacks. Tapping a trip
 * opens TripDetailsActivity, editing is forwarded to the host activity through OnTripItemListener,
 * and deleting removes the trip from the database and reloads the list.
 */
package com.pritatia.traveldistance.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pritatia.traveldistance.R;
import com.pritatia.traveldistance.data.LocalDBManager;
import com.pritatia.traveldistance.data.TripDTO;

import java.util.List;

public class TripList extends Fragment {

    private RecyclerView tripListRecyclerView;
    private TripListRecyclerAdapter tripListRecyclerAdapter;
    private OnTripItemListener onTripItemListener;
    private View rootView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity receives edit callbacks only if it implements OnTripItemListener;
        // otherwise the field stays null.
        if (context instanceof TripList.OnTripItemListener) {
            onTripItemListener = (TripList.OnTripItemListener) context;
        }
    }

    public static TripList newInstance(){
        return new TripList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_trip_list, container, false);
        // Must run after rootView is assigned, since checkGps looks up the icon inside it.
        checkGps();

        tripListRecyclerView = rootView.findViewById(R.id.trip_list_recycler_view);
        tripListRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshTrips();
    }

    /**
     * Loads all trips on a background thread, then posts back to the RecyclerView so the adapter
     * is created and attached on the UI thread. Each call replaces the adapter, so every refresh
     * is a complete reload rather than an incremental update.
     */
    public void refreshTrips(){
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                final List<TripDTO> trips = LocalDBManager.getAllTrips();
                tripListRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        tripListRecyclerAdapter = new TripListRecyclerAdapter(trips,getContext());
                        tripListRecyclerView.setAdapter(tripListRecyclerAdapter);
                        tripListRecyclerAdapter.setOnTripDTOClickListener(new TripListRecyclerAdapter.OnTripDTOClickListener() {
                            @Override
                            public void onClick (TripDTO tripDTO){
                                // go to trip details activity
                                Intent intent = new Intent(getActivity(), TripDetailsActivity.class);
                                // Same key that TripDetailsActivity reads the trip from.
                                intent.putExtra("currentTrip", tripDTO);
                                startActivity(intent);

                            }

                            @Override
                            public void onEdit(TripDTO tripDTO, int position) {
                                onTripItemListener.onTripEditListener(tripDTO);
                            }

                            @Override
                            public void onDelete(TripDTO tripDTO, int position) {
                                // The row is removed from the list and animated out at once, and
                                // refreshTrips then rebuilds the adapter from the database.
                                LocalDBManager.deleteTrip(tripDTO.tid);
                                trips.remove(position);
                                tripListRecyclerAdapter.notifyItemRemoved(position);
                                refreshTrips();
                            }
                        });
                    }
                });
            }
        });
    }

    public interface OnTripItemListener{
        void onTripEditListener(TripDTO tripDTO);
    }
    /**
     * Same rule as the details screen: red icon unless location mode is high accuracy, and red
     * before KitKat; it needs rootView and an attached activity.
     */
    public  void checkGps(){


        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT){
            Log.e("state_","1");
            boolean gps_enabled = false;
            try {
                int mode = Settings.Secure.getInt(
                        getActivity().getContentResolver(), Settings.Secure.LOCATION_MODE);
                gps_enabled = (mode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            if(!gps_enabled){
                ((ImageView)rootView.findViewById(R.id.Location_sensor)).setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_baseline_location_red));
            }
            else{
                ((ImageView)rootView.findViewById(R.id.Location_sensor)).setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_baseline_location));
            }
        }
        else{
            Log.e("state_","2");
            ((ImageView)rootView.findViewById(R.id.Location_sensor)).setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_baseline_location_red));
        }


    }

}
