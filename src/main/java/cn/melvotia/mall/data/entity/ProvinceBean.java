/*
 * Gson-mapped province, city and zone levels for a picker: each level extends BaseCityBean, shows
 * its inherited name as picker text, and holds the list of the next level down.
 */
package cn.melvotia.mall.data.entity;

import com.contrarywind.interfaces.IPickerViewData;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProvinceBean extends BaseCityBean implements IPickerViewData {


    /**
     * Cities of this province, read from the JSON key city; Gson leaves the field null when the
     * key is absent.
     */
    @SerializedName("city")
    public List<CityBean> city;

    @Override
    public String getPickerViewText() {
        return this.name;
    }

    public static class CityBean extends BaseCityBean implements IPickerViewData {

        @SerializedName("zone")
        public List<ZoneBean> zone;

        @Override
        public String getPickerViewText() {
            return this.name;
        }

        public static class ZoneBean extends BaseCityBean implements IPickerViewData {


            @Override
            public String getPickerViewText() {
                return this.name;
            }
        }
    }
}
