/*
 * Holds one server, filled through setters and read through getters. Being Serializable lets a
 * ServerInfo travel in a fragment's arguments Bundle, as the connect screen's "sample" argument
 * does in ConnectTest.
 */
package melvanor.iceberg.com.melvanor.models;

import java.io.Serializable;

/**
 * One server of the list: its config file in files/list2, its country and its flag drawable.
 */
public class ServerInfo implements Serializable {
    /**
     * ServerListTest expects country to be the lowercase form of countryName ("south korea" for
     * "South Korea") and flagId to be 0 when no drawable matches.
     */
    private String countryName;
    private String fileName;
    private String country;
    private int flagId;

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getFlagId() {
        return flagId;
    }

    public void setFlagId(int flagId) {
        this.flagId = flagId;
    }
}
