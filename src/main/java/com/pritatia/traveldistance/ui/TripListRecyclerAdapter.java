/*
 * Binds a list of trips to rows showing the route, title, distance in the preferred unit and the
 * start day and date, and sends user actions back through OnTripDTOClickListener. Tapping a row
 * reports onClick, while the options icon or a long press opens a popup menu. Its edit item
 * reports onEdit, and its delete item asks for confirmation before reporting onDelete. The list
 * passed in is stored as given, so the owner can remove entries and notify the adapter, as
 * TripList does on delete.
 */
package com.pritatia.traveldistance.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.pritatia.traveldistance.R;
import com.pritatia.traveldistance.StringUtils;
import com.pritatia.traveldistance.data.TripDTO;
import com.pritatia.traveldistance.helper.MeasurementUnitConverter;
import com.pritatia.traveldistance.helper.PreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TripListRecyclerAdapter extends RecyclerView.Adapter<TripListRecyclerAdapter.TripListHolder> {
    private List<TripDTO> tripDTOList;
    private OnTripDTOClickListener onTripDTOClickListener;
    private Context context;
    /**
     * Every row action, including menu and dialog choices, goes through this listener.
     */
    public void setOnTripDTOClickListener (OnTripDTOClickListener onTripDTOClickListener){
        this.onTripDTOClickListener = onTripDTOClickListener;
    }
    public TripListRecyclerAdapter(List<TripDTO> tripDTOList,Context context) {
        this.tripDTOList = tripDTOList;
        this.context = context;
    }

    @NonNull
    @Override
    public TripListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trip_recycler_view,parent,false);
        return new TripListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TripListHolder holder, final int position) {
        // Route label joins start and end names with a dash, for example "Home - Office".
        holder.tripLocationName.setText(tripDTOList.get(position).startLocationName + " - " + tripDTOList.get(position).endLocationName);

        // Distance is converted to the unit stored in preferences, and the unit label below reads
        // the same preference, so the number and its label agree.
        holder.tripDistance.setText(StringUtils.formatDecimal(MeasurementUnitConverter.getDistance(tripDTOList.get(position).distance,context)));

        holder.tripTitle.setText(tripDTOList.get(position).tripTitle);

        holder.distanceUnit.setText(StringUtils.unitToFriendlyName(PreferenceHelper.getDistanceMeasurementUnit(context)));

        Date date = new Date();
        date.setTime(tripDTOList.get(position).startTime);
        // The English full day name is cut to three letters and joined to the day/month/year date,
        // so a Wednesday start shows as "Wed : " followed by the date.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        String dayName = simpleDateFormat.format(date);
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd/MM/yyyy");
        String dateString = simpleDateFormat2.format(date);
        holder.tripDate.setText(dayName.substring(0,3) + " : " + dateString);

        // position is captured when the row is bound, and the handlers look the trip up by that
        // index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTripDTOClickListener.onClick(tripDTOList.get(position));
            }
        });

        holder.optionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopUpMenu(v,tripDTOList.get(position),position);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showPopUpMenu(v,tripDTOList.get(position),position);
                // Returning true consumes the long press, so releasing it doesn't click the row.
                return true;
            }
        });

    }

    /**
     * Inflates the trip menu anchored to the tapped view; edit is reported straight away, while
     * delete goes through a confirmation dialog first.
     */
    private void showPopUpMenu(View view,final TripDTO tripDTO, final int position){
        PopupMenu popupMenu = new PopupMenu(context,view);
        popupMenu.getMenuInflater().inflate(R.menu.trip_menu,popupMenu.getMenu());
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.action_edit :
                        onTripDTOClickListener.onEdit(tripDTO,position);
                        break;
                    case R.id.action_delete :
                        showDeleteDialog(tripDTO,position);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Only the YES button reports onDelete; NO just dismisses the dialog and leaves the list
     * untouched.
     */
    private void showDeleteDialog(final TripDTO tripDTO, final int position){

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Delete  Trip");
        builder.setMessage("Are you sure that you want to delete the current trip ?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onTripDTOClickListener.onDelete(tripDTO,position);
            }
        });


        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    @Override
    public int getItemCount() {
        return tripDTOList.size();
    }

    /**
     * Looks up the row's views once, so binding doesn't repeat the findViewById calls.
     */
    class TripListHolder extends  RecyclerView.ViewHolder{
        private TextView tripLocationName, tripDate, tripDistance, tripTitle, distanceUnit;
        private ImageView optionImage;

        TripListHolder(@NonNull View itemView) {
            super(itemView);
            tripLocationName = itemView.findViewById(R.id.location_name_text_view);
            tripDate = itemView.findViewById(R.id.date_text_view);
            tripDistance = itemView.findViewById(R.id.distance_text_view);
            tripTitle = itemView.findViewById(R.id.trip_title_text_view);
            distanceUnit = itemView.findViewById(R.id.distance_unit);
            optionImage = itemView.findViewById(R.id.option_menu);
        }
    }

    public interface OnTripDTOClickListener{
        void onClick(TripDTO tripDTO);
        void onEdit(TripDTO tripDTO,int position);
        void onDelete(TripDTO tripDTO,int position);
    }
}
