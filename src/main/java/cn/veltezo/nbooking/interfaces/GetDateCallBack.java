/*
 * Callback with a separate method for each of five calendar adapter types. Each method receives
 * the adapter instance, so one implementer can handle whichever adapter calls it.
 */
package cn.veltezo.nbooking.interfaces;

import cn.veltezo.nbooking.adapter.CalendarAdapter;
import cn.veltezo.nbooking.adapter.HotelCalendarAdapter;
import cn.veltezo.nbooking.adapter.NewCalendarAdapter;
import cn.veltezo.nbooking.adapter.PacketsCalendarAdapter;
import cn.veltezo.nbooking.adapter.TicketsCalendarAdapter;

public interface GetDateCallBack {

    void getDate(CalendarAdapter adapter);

    void getPacketsDate(PacketsCalendarAdapter adapter);

    void getTicketsDate(TicketsCalendarAdapter adapter);

    void getHotelDate(HotelCalendarAdapter adapter);
    
    void getNewDate(NewCalendarAdapter adapter);

}
