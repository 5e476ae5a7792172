/*
 * Holds one engine-hours alert as public fields behind the AlertBase accessors: four utilization
 * bands, four cumulative bands, date, report time, device number, row id, machine id and
 * timestamp. computeEngineOffHours takes another alert and sums its four bands. It subtracts that
 * total from the hours available that day, which is the full 24, or only the hours elapsed up to
 * the report time when the alert's date is today. It then rounds the result to one decimal.
 */
package app.alert.model;

import android.net.ParseException;

import app.util.AppLog;
import app.util.DateUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Alert bean class for engine hour alerts.
 *
 */
public class EngineHoursAlert extends AlertBase {
    /**
     * Tag used by every AppLog call in computeEngineOffHours.
     */
    public static final String logTag = "i";
    /**
     * Row id for getId and setId; the machine id is kept separately in seqNo.
     */
    public int hoursCount;
    public String alertLabel;
    public String alertNote;
    public long eventStamp;
    public int seqNo;
    public String utilLabel;
    public String utilHours1;
    public String utilHours2;
    public String utilHours3;
    public String utilHours4;
    public String alertTypeText;
    public String alertTime;
    public String alertDate;
    public String alertEnd;

    /**
     * Cumulative band 1 is stored in alertTypeText.
     */
    @Override
    public void setCumuEngineUti1(String displayName) {
        this.alertTypeText = displayName;
    }

    @Override
    public String getCumuEngineUti1() {
        return this.alertTypeText;
    }

    /**
     * Cumulative band 2 is stored in the alertTime field. getCumuEngineUti4 reads alertEnd instead,
     * so the two do not collide.
     */
    @Override
    public void setCumuEngineUti2(String alertType) {
        this.alertTime = alertType;
    }

    @Override
    public String getCumuEngineUti2() {
        return this.alertTime;
    }

    @Override
    public void setEngineUti1(String utilHours1) {
        this.utilHours1 = utilHours1;
    }

    @Override
    public void setEngineUti2(String utilHours1) {
        this.utilHours2 = utilHours1;
    }

    @Override
    public void setEngineUti3(String utilHours1) {
        this.utilHours3 = utilHours1;
    }

    @Override
    public void setEngineUti4(String utilHours1) {
        this.utilHours4 = utilHours1;
    }


    /**
     * Stored in alertNote, which getAlertDetail reads, so the inherited setTime and getTime
     * round-trip through this field while getAlertId still returns null.
     */
    @Override
    public void setAlertId(String alertNote) {
        this.alertNote = alertNote;
    }

    /**
     * Writes utilLabel, the same field setTeleDeviceNo writes, so whichever of the two runs last
     * decides what getAlertSource and getTeleDeviceNo return.
     */
    @Override
    public void setUtilLabel(String combine) {
        this.utilLabel = combine;
    }

    @Override
    public void setDate(String alertLabel) {
        this.alertLabel = alertLabel;
    }



    @Override
    public String getDate() {
        return this.alertLabel ;
    }

    @Override
    public String getEngineUti1() { return this.utilHours1; }

    @Override
    public String getEngineUti2() {
        return this.utilHours2;
    }

    @Override
    public String getEngineUti3() {
        return this.utilHours3;
    }

    @Override
    public String getEngineUti4() {
        return this.utilHours4;
    }
    @Override
    public String getAlertSource() { return utilLabel; }

    @Override
    public String getAlertDetail() { return alertNote; }

    @Override
    public long getUnixTime() {
        return eventStamp;
    }

    @Override
    public void setUnixTime(long unixTime) {
        this.eventStamp = unixTime;
    }

    @Override
    public int getMachineId() {
        return seqNo;
    }

    public void setId(int hoursCount) {
        this.hoursCount = hoursCount;
    }

    @Override
    public int getId() {
        return this.hoursCount;
    }

    @Override
    public void setMachineId(int seqNo) {
        this.seqNo = seqNo;
    }

    @Override
    public String getCumuEngineUti3() {
        return alertDate;
    }

    @Override
    public void setCumuEngineUti3(String alertDate) {
        this.alertDate = alertDate;
    }

    @Override
    public String getCumuEngineUti4() {
        return alertEnd;
    }

    @Override
    public void setCumuEngineUti4(String alertTime) {
        this.alertEnd = alertTime;
    }


    @Override
    public Double computeEngineOffHours(AlertBase alertObj) {

        AppLog.logInfoWithTrace(logTag, "in getEngineOffHours");
        double remainReturnValue = 0.0;

        try {
            // Reads the argument's bands, not this object's; with an AlertData argument these come
            // from its alertType, alertTime, utilHours1 and utilHours2 fields.
            String utilHours10 = alertObj.getEngineUti1();
            String utilHours20 = alertObj.getEngineUti2();
            String utilHours30 = alertObj.getEngineUti3();
            String utilHours40 = alertObj.getEngineUti4();

            // Each band must parse as a number; a null or non-numeric band throws and sends
            // control to the outer catch. Example: bands "2", "3.5", "1" and "0.5" sum to 7.0.
            Double totalHours = Double.parseDouble(utilHours10) +
                    Double.parseDouble(utilHours20) + Double.parseDouble(utilHours30) +
                    Double.parseDouble(utilHours40);

            AppLog.logInfoWithTrace(logTag, "in getEngineOffHours. totalUtiHours" + totalHours);

            // On any day other than today the full 24 hours count; for today only the hours up to
            // the report time count.
            if (DateUtils.isToday(alertObj.getDate())) {

                AppLog.logInfoWithTrace(logTag, "in getEngineOffHours.in if(isItToday())");

                // The report time comes from getAlertDetail, the value setTime stored, and is
                // parsed with DateUtils.timeFormatPattern in the default locale.
                String timeStamp = alertObj.getAlertDetail();
                final String OLD_FORMAT = DateUtils.timeFormatPattern;

                double hours = 0;
                double minutes = 0;
                double msgHours = 0.0;

                SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT, Locale.getDefault());
                try {
                    Date dateNew = sdf.parse(timeStamp);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(dateNew);

                    // Only hour of day and minute are kept; seconds are dropped.
                    hours = (calendar.get(Calendar.HOUR_OF_DAY));
                    minutes = (calendar.get(Calendar.MINUTE));

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Example: a report time parsed as 14:30 gives 14 + 30/60 = 14.5 hours.
                msgHours = hours + (minutes / 60);
                AppLog.logInfoWithTrace(logTag, "in getEngineOffHours. hour:" + hours +
                        "    mins:" + minutes + "    msgHours" + msgHours);

                // Continuing the example, 14.5 - 7.0 = 7.5 off hours; the result is not clamped,
                // so it is negative when the bands add up to more than the elapsed time.
                remainReturnValue = msgHours - (totalHours);
            } else {
                AppLog.logInfoWithTrace(logTag, "in getEngineOffHours.in else of if(isItToday())");
                // Example: bands summing to 7.0 on an earlier day give 24 - 7.0 = 17.0.
                remainReturnValue = 24 - (totalHours);
            }

            AppLog.logInfoWithTrace(logTag, "in getEngineOffHours. remainReturnValue: " +
                    remainReturnValue);

            // Holds the unrounded value so that it is returned unchanged if the rounding below
            // throws.
            Double doubledRoundedStrRemainHours = remainReturnValue;

            try {
                // Rounds to one decimal through text, so 7.46 becomes "7.5". DecimalFormat follows
                // the default locale, and if parseDouble cannot read the text back, the unrounded
                // value is kept.
                DecimalFormat df = new DecimalFormat("#.#");
                String roundedStrRemainHours = df.format(remainReturnValue);
                AppLog.logInfo(logTag, "in getEngineOffHours. roundedStrRemainHours: " +
                        roundedStrRemainHours);

                doubledRoundedStrRemainHours = Double
                        .parseDouble(roundedStrRemainHours);
                AppLog.logInfo(logTag, "in getEngineOffHours. doubledRoundedStrRemainHours: " +
                        doubledRoundedStrRemainHours);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return doubledRoundedStrRemainHours;

        } catch (Exception ex) {
            // An exception from the parsing above ends here, and the method returns
            // remainReturnValue, which is still 0.0 when the failure comes before the subtraction.
            ex.printStackTrace();
            AppLog.logError(logTag, "Exception in getEngineOffHours: " + ex.getMessage());
        }
        return remainReturnValue;
    }


    /* Not backed by any field in this class */
    @Override
    @Deprecated
    public String getLatitude() {
        // The location, status, name, seen-status and id accessors below hold no data: the
        // setters ignore their input and the getters return null.
        return null;
    }

    @Override
    @Deprecated
    public void setLatitude(String latitude) {

    }

    @Override
    @Deprecated
    public String getLongitude() {
        return null;
    }

    @Override
    @Deprecated
    public void setLongitude(String longitude) {

    }

    @Override
    @Deprecated
    public void setAlertStatus(String alertStatus) {

    }

    @Override
    @Deprecated
    public String getAlertStatus() {
        return null;
    }

    /**
     * The device number is kept in utilLabel, which getAlertSource reads.
     */
    @Override
    public void setTeleDeviceNo(String teleDeviceNo) {
        this.utilLabel = teleDeviceNo;
    }

    @Override
    public String getTeleDeviceNo() {
        return utilLabel;
    }

    @Override
    @Deprecated
    public void setMachineName(String combineName) {

    }

    @Override
    @Deprecated
    public String getMachineName() {
        return null;
    }

    @Override
    @Deprecated
    public void setSeenStatus(String UNKNOWN) {

    }

    @Override
    @Deprecated
    public String getSeenStatus() {
        return null;
    }

    @Override
    @Deprecated
    public void setHourMeterValue(String hourMeterAlertNpi) {
        // do nothing
    }


    @Override
    @Deprecated
    public String getAlertId() {
        return null;
    }


}
