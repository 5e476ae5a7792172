package app.alert.model;

/**
 * DeviceSummaryBase variant (tractor work report) that stores score, weight and note as well as
 * extra.
 */
public class DeviceSummaryAlt extends DeviceSummaryBase {

    public String name;
    public int status;
    public String title;
    public String subtitle;
    public String note;
    public String footer;
    public String detail;
    public int count;
    public double score;
    public double weight;
    public long timestamp;
    public String code;
    public String extra;

    @Override
    public double getScore() {
        return score;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public String getDetail() {
        return detail;
    }

    @Override
    public double getWeight() {
        return weight;
    }

    @Override
    public String getFooter() {
        return footer;
    }

    @Override
    public String getNote() {
        return note;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setLatitude(double latitude) {
        setScore(latitude);
    }

    public void setLongitude(double longitude) {
        setWeight(longitude);
    }

    public void setMachineName(String machineName) {
        setExtra(machineName);
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
