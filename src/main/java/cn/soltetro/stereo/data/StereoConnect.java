/*
 * Record of a speaker box: MAC, IP, port, name and an automatic flag. StereoDBManager saves it
 * through its public fields. Identity is the MAC: equals matches another StereoConnect or a
 * DevInfo by MAC, and hashCode follows it. update copies every stored field, updateforDevice takes
 * the network fields from a discovered device, and updateforLocal takes only automatic.
 */
package cn.soltetro.stereo.data;

import cn.fensaRo.utils.DevInfo;

public class StereoConnect {
    public String mac;
    public String IPString;
    public String PortString;
    public String name;
    public int automatic;
    /**
     * Private, so the reflective store, which only sees public fields, never saves it.
     */
    private boolean isSearch;

    public String getMac() {
        return mac;
    }

    public int getAutomatic() {
        return automatic;
    }

    public void setIsSearch(boolean isSearch) {
        this.isSearch = isSearch;
    }

    public void update(StereoConnect data) {
        mac = data.mac;
        IPString = data.IPString;
        PortString = data.PortString;
        name = data.name;
        automatic = data.automatic;
    }

    public StereoConnect updateforDevice(DevInfo info) {
        // automatic is left untouched, so a value loaded locally survives a refresh from
        // discovery.
        mac = info.devMacString;
        IPString = info.devIPString;
        PortString = info.devPortString;
        name = info.devNameString;
        return this;
    }

    public void updateforLocal(StereoConnect local) {
        automatic = local.automatic;
    }

    @Override
    public boolean equals(Object o) {
        // Any other type, or a null MAC on either side, gives false.
        String other = o instanceof StereoConnect ? ((StereoConnect) o).mac : o instanceof DevInfo ? ((DevInfo) o).devMacString : null;
        return other != null && other.equals(mac);
    }

    @Override
    public int hashCode() {
        return mac == null ? 0 : mac.hashCode();
    }
}
