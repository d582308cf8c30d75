/*
 * Holds what is known about one discovered or manually entered device: the host and port taken
 * from its description URL, identity strings and service URLs filled in by
 * DeviceDescriptionParser, and several flags. The URL setters either resolve a value against the
 * description URL or join it to the X_URLBase value, so setDescriptionUrl and setXBaseUrl must run
 * before the setters that depend on them. Most getters turn a null field into an empty string and
 * keep that. isNetworkPlayer, isAvReceiver and isBdPlayer classify the device from the
 * manufacturer and model description, and all three return false for a custom device.
 */
package com.dalratix.av.avcontroller.icons;

import com.dalratix.av.avcontroller.command2.DeviceModels;
import com.dalratix.av.avcontroller.dialogs.StringUtils;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public final class DeviceInfo implements Serializable {
    /**
     * Set by markCustom or initFromDevice. It makes isNetworkPlayer, isAvReceiver and isBdPlayer
     * return false.
     */
    private boolean custom = false;
    private String host = null;
    private String port = null;
    private String modelName = null;
    private String friendlyName = null;
    private String manufacturer = null;
    private String modelDescription = null;
    private String modelNumber = null;
    private String udn = null;
    private String iconUrl = null;
    private String baseUrl = null;
    private String descriptionUrl = null;
    private String xBaseUrl = null;
    private String specType = null;
    /**
     * Written by setControlUrl, setContentControlUrl and clearFields, and read through getBaseUrl,
     * so the last writer wins.
     */
    private String controlUrl = null;
    private String unitDescUrl = null;
    private String yxcVersion = null;
    private String yxcControlUrl = null;
    private String macAddressWired = null;
    private String macAddressWireless = null;
    private String featureExistence = null;
    private String avTransportControlUrl = null;
    private String eventSubUrl = null;
    private boolean netUsb = false;
    /**
     * Set when the description has an X_device element, or by setDemoBdPlayer. isBdPlayer requires
     * it.
     */
    private boolean xDeviceSeen = false;
    private boolean unitReady = false;

    public DeviceInfo() {
        this.xDeviceSeen = false;
        this.netUsb = false;
        this.custom = false;
    }

    /**
     * Resets host, port, model number, UDN, the icon, base, X_URLBase, spec type, control and
     * unit-description URLs, and both MAC addresses. Names, manufacturer, description,
     * descriptionUrl, the JSON control, transport and event URLs and all flags keep their values.
     * controlUrl becomes an empty string rather than null.
     */
    private void clearFields() {
        this.host = null;
        this.port = null;
        this.modelNumber = null;
        this.udn = null;
        this.iconUrl = null;
        this.baseUrl = null;
        this.xBaseUrl = null;
        this.specType = null;
        this.controlUrl = "";
        this.unitDescUrl = null;
        this.macAddressWired = null;
        this.macAddressWireless = null;
    }

    /**
     * Resolves relativePath the way java.net.URL does. A path starting with a slash replaces the
     * base's path, and a bare name replaces only the last segment, so icon.png against
     * .../MediaRenderer/desc.xml gives .../MediaRenderer/icon.png. A malformed base or result
     * gives null, and every caller then stores the raw value.
     */
    private static String resolveUrl(String baseUrl, String relativePath) {
        try {
            URL base = new URL(baseUrl);
            try {
                URL resolved = new URL(base, relativePath);
                return resolved.toString();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            }
        } catch (MalformedURLException e2) {
            e2.printStackTrace();
            return null;
        }
    }

    /**
     * True when no host is known, as after clearFields, or when the host starts with the
     * IpAddressDemo prefix.
     */
    public final boolean isHostUnset() {
        return this.host == null || this.host.startsWith("IpAddressDemo");
    }

    public final void markXDevice() {
        this.xDeviceSeen = true;
    }

    public final void markCustom() {
        this.custom = true;
    }

    public final String getAvTransportControlUrl() {
        return this.avTransportControlUrl;
    }

    public final String getEventSubUrl() {
        return this.eventSubUrl;
    }

    public final String getDescriptionUrl() {
        return this.descriptionUrl;
    }

    public final void setDescriptionUrl(String url) {
        this.descriptionUrl = url;
        String[] parts = url.split("/");
        if (parts[2] != null) {
            int colonIndex = parts[2].indexOf(58);
            if (colonIndex > 0) {
                this.host = parts[2].substring(0, colonIndex);
                this.port = parts[2].substring(colonIndex + 1, parts[2].length());
            } else {
                this.host = parts[2];
            }
            String str = String.format("http://%s", parts[2]);
            this.baseUrl = str;
        }
        new StringBuilder().append(this.host).append(" ").append(this.port);
    }

    /**
     * Sets up a manually entered device. It clears the URL fields, uses one name as both model and
     * friendly name, fixes the manufacturer string and marks the device custom, so the device-type
     * checks all return false for it.
     */
    public final void initFromDevice(String deviceHost, String name, String manufacturerDesc) {
        clearFields();
        this.host = deviceHost;
        this.modelName = name;
        this.friendlyName = name;
        this.modelDescription = manufacturerDesc;
        this.manufacturer = "YAMAHA CORPORATION";
        this.custom = true;
    }

    public final String getHost() {
        return this.host;
    }

    public final void setHost(String host) {
        this.host = host;
    }

    public final String getPort() {
        return this.port;
    }

    /**
     * Text from DeviceDescriptionParser has already been through unescapeHtml once in characters.
     * The result is trimmed.
     */
    public final void setFriendlyName(String friendlyName) {
        this.friendlyName = StringUtils.unescapeHtml(friendlyName).trim();
    }

    /**
     * Returns what DeviceModels.getModelName gives for the stored name, not the stored name
     * itself; a null name is passed as an empty string.
     */
    public final String getModelName() {
        if (this.modelName == null) {
            this.modelName = "";
        }
        return DeviceModels.getModelName(this.modelName);
    }

    public final void setManufacturer(String manufacturer) {
        this.manufacturer = StringUtils.unescapeHtml(manufacturer).trim();
    }

    /**
     * Like most getters here, it replaces a null field with an empty string and keeps it, so the
     * field is not null after a read.
     */
    public final String getFriendlyName() {
        if (this.friendlyName == null) {
            this.friendlyName = "";
        }
        return this.friendlyName;
    }

    public final void setModelName(String modelName) {
        this.modelName = StringUtils.unescapeHtml(modelName).trim();
    }

    public final String getManufacturer() {
        if (this.manufacturer == null) {
            this.manufacturer = "";
        }
        return this.manufacturer;
    }

    public final void setModelDescription(String modelDescription) {
        this.modelDescription = StringUtils.unescapeHtml(modelDescription).trim();
    }

    public final String getModelDescription() {
        if (this.modelDescription == null) {
            this.modelDescription = "";
        }
        return this.modelDescription;
    }

    public final String getModelNumber() {
        if (this.modelNumber == null) {
            this.modelNumber = "";
        }
        return this.modelNumber;
    }

    /**
     * Trims only and does not unescape; a null argument throws.
     */
    public final void setModelNumber(String modelNumber) {
        this.modelNumber = modelNumber.trim();
    }

    public final String getUdn() {
        if (this.udn == null) {
            this.udn = "";
        }
        return this.udn;
    }

    public final void setUdn(String udn) {
        this.udn = udn;
    }

    public final String getIconUrl() {
        if (this.iconUrl == null) {
            this.iconUrl = "";
        }
        return this.iconUrl;
    }

    public final void setMacAddressWired(String macAddressWired) {
        this.macAddressWired = macAddressWired;
    }

    /**
     * Returns the controlUrl field, filled by setControlUrl or setContentControlUrl. The baseUrl
     * field set in setDescriptionUrl is not what this returns.
     */
    public final String getBaseUrl() {
        if (this.controlUrl == null) {
            this.controlUrl = "";
        }
        return this.controlUrl;
    }

    public final void setMacAddressWireless(String macAddressWireless) {
        this.macAddressWireless = macAddressWireless;
    }

    public final String getYxcControlUrl() {
        if (this.yxcControlUrl == null) {
            this.yxcControlUrl = "";
        }
        return this.yxcControlUrl;
    }

    public final void setFeatureExistence(String featureExistence) {
        this.featureExistence = featureExistence;
    }

    public final String getUnitDescUrl() {
        if (this.unitDescUrl == null) {
            this.unitDescUrl = "";
        }
        return this.unitDescUrl;
    }

    /**
     * Resolving needs setDescriptionUrl to have run first; otherwise, or when resolving fails, the
     * raw string is stored.
     */
    public final void setIconUrl(String iconUrl) {
        if (this.descriptionUrl != null) {
            String resolved = resolveUrl(this.descriptionUrl, iconUrl);
            if (resolved != null) {
                this.iconUrl = resolved;
            } else {
                this.iconUrl = iconUrl;
            }
        } else {
            this.iconUrl = iconUrl;
        }
    }

    public final String getMacAddressWired() {
        if (this.macAddressWired == null) {
            this.macAddressWired = "";
        }
        return this.macAddressWired;
    }

    public final void setXBaseUrl(String xBaseUrl) {
        this.xBaseUrl = xBaseUrl;
    }

    public final String getMacAddressWireless() {
        if (this.macAddressWireless == null) {
            this.macAddressWireless = "";
        }
        return this.macAddressWireless;
    }

    public final void setSpecType(String specType) {
        this.specType = specType;
    }

    public final String getFeatureExistence() {
        if (this.featureExistence == null) {
            this.featureExistence = "";
        }
        return this.featureExistence;
    }

    public final void setYxcVersion(String yxcVersion) {
        this.yxcVersion = yxcVersion;
    }

    /**
     * Compares both manufacturer and model description to fixed strings, ignoring case under the
     * English locale; an unset field gives false.
     */
    public final boolean isNetworkPlayer() {
        if (this.manufacturer != null && this.modelDescription != null) {
            if (this.custom) {
                return false;
            }
            if ("YAMAHA CORPORATION".equals(this.manufacturer.toUpperCase(Locale.ENGLISH))
                    && "NETWORK PLAYER".equals(this.modelDescription.toUpperCase(Locale.ENGLISH))) {
                return true;
            }
        }
        return false;
    }

    /**
     * With X_URLBase set, it drops the base's last character and appends url, so base "x/" and url
     * "/ctrl" give "x/ctrl". An empty X_URLBase makes substring throw. A null url leaves the field
     * unchanged.
     */
    public final void setControlUrl(String url) {
        if (url != null) {
            if (this.xBaseUrl != null) {
                String base = this.xBaseUrl.substring(0, this.xBaseUrl.length() - 1);
                String combined = base.concat(url);
                this.controlUrl = combined.trim();
                return;
            }
            this.controlUrl = url;
        }
    }

    public final void markUnitReady() {
        this.unitReady = true;
    }

    /**
     * True when the description document names a JSON control URL (X_yxcControlURL), i.e. the
     * receiver's network features are driven through browse/DeviceController.
     */
    public final boolean hasNetworkService() {
        return this.yxcControlUrl != null && this.yxcControlUrl.length() > 0;
    }

    /**
     * Joins url to X_URLBase the same way setControlUrl does, storing the result in yxcControlUrl.
     */
    public final void setYxcControlUrl(String url) {
        if (url != null) {
            if (this.xBaseUrl != null) {
                String base = this.xBaseUrl.substring(0, this.xBaseUrl.length() - 1);
                String combined = base.concat(url);
                this.yxcControlUrl = combined.trim();
                return;
            }
            this.yxcControlUrl = url;
        }
    }

    /**
     * Also requires a non-empty unit-description URL and one of two model descriptions.
     * setDemoAvReceiver fills that URL so its demo device passes.
     */
    public final boolean isAvReceiver() {
        if (this.manufacturer != null && this.modelDescription != null) {
            if (this.custom) {
                return false;
            }
            if ("YAMAHA CORPORATION".equals(this.manufacturer.toUpperCase(Locale.ENGLISH))) {
                String unitDesc = getUnitDescUrl();
                if (unitDesc.equals("")) {
                    return false;
                }
                if ("AV RECEIVER".equals(this.modelDescription.toUpperCase(Locale.ENGLISH))) {
                    return true;
                }
                if ("NETWORK RECEIVER".equals(this.modelDescription.toUpperCase(Locale.ENGLISH))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Writes the same controlUrl field as setControlUrl, but resolves against the description URL
     * instead of joining to X_URLBase. Whichever runs later during parsing wins.
     */
    public final void setContentControlUrl(String url) {
        if (this.descriptionUrl != null) {
            String resolved = resolveUrl(this.descriptionUrl, url);
            if (resolved != null) {
                this.controlUrl = resolved;
            } else {
                this.controlUrl = url;
            }
        } else {
            this.controlUrl = url;
        }
    }

    /**
     * Joins url to X_URLBase in the same way as setControlUrl.
     */
    public final void setUnitDescUrl(String url) {
        if (url != null) {
            if (this.xBaseUrl != null) {
                String base = this.xBaseUrl.substring(0, this.xBaseUrl.length() - 1);
                String combined = base.concat(url);
                this.unitDescUrl = combined.trim();
                return;
            }
            this.unitDescUrl = url;
        }
    }

    /**
     * Also requires xDeviceSeen, so a description without an X_device element never passes.
     */
    public final boolean isBdPlayer() {
        if (this.manufacturer != null && this.modelDescription != null) {
            if (this.custom) {
                return false;
            }
            if ("YAMAHA CORPORATION".equals(this.manufacturer.toUpperCase(Locale.ENGLISH))
                    && "BD PLAYER".equals(this.modelDescription.toUpperCase(Locale.ENGLISH)) && this.xDeviceSeen) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resolves and falls back in the same way as setIconUrl.
     */
    public final void setAvTransportControlUrl(String url) {
        if (this.descriptionUrl != null) {
            String resolved = resolveUrl(this.descriptionUrl, url);
            if (resolved != null) {
                this.avTransportControlUrl = resolved;
            } else {
                this.avTransportControlUrl = url;
            }
        } else {
            this.avTransportControlUrl = url;
        }
    }

    /**
     * True when either MAC string is non-empty. The wireless address is checked only when the
     * wired one is null or empty.
     */
    public final boolean hasMacAddress() {
        boolean hasWiredMac = this.macAddressWired != null && this.macAddressWired.length() > 0;
        if (!hasWiredMac) {
            return this.macAddressWireless != null && this.macAddressWireless.length() > 0;
        }
        return true;
    }

    /**
     * Resolves and falls back in the same way as setIconUrl.
     */
    public final void setEventSubUrl(String url) {
        if (this.descriptionUrl != null) {
            String resolved = resolveUrl(this.descriptionUrl, url);
            if (resolved != null) {
                this.eventSubUrl = resolved;
            } else {
                this.eventSubUrl = url;
            }
        } else {
            this.eventSubUrl = url;
        }
    }

    public final boolean isUnitReady() {
        return this.unitReady;
    }

    /**
     * Builds a demo device that passes isBdPlayer unless custom is already set. clearFields leaves
     * host null, so isHostUnset is true afterwards.
     */
    public final void setDemoBdPlayer() {
        clearFields();
        this.modelName = "BD Player";
        this.friendlyName = "Demo";
        this.manufacturer = "YAMAHA CORPORATION";
        this.modelDescription = "BD Player";
        this.xDeviceSeen = true;
    }

    /**
     * Builds a demo device that passes isAvReceiver through its fixed unit-description path.
     * Unlike the BD demo, it does not set xDeviceSeen.
     */
    public final void setDemoAvReceiver() {
        clearFields();
        this.modelName = "AV Receiver";
        this.friendlyName = "Demo";
        this.manufacturer = "YAMAHA CORPORATION";
        this.modelDescription = "AV Receiver";
        this.unitDescUrl = "/YamahaRemoteControl/UnitDesc.xml";
    }

    public final boolean isXDevice() {
        return this.xDeviceSeen;
    }

    /**
     * Any stored version counts, even an empty one; only null means absent.
     */
    public final boolean hasYxcVersion() {
        return this.yxcVersion != null;
    }

    public final boolean isCustom() {
        return this.custom;
    }
}
