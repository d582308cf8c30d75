/*
 * SAX handler that copies fields from a device description document into the DeviceInfo given to
 * setListener. startElement empties the text buffer and records the tag name, characters appends
 * unescaped text, and endElement stores that text according to the last opened tag. The inIcon,
 * inXDevice and inService flags keep apart fields that share a tag name or belong to one block.
 * Within a service, serviceType decides whether the controlURL and eventSubURL that follow go to
 * the content-directory or the AV-transport slots. Within icons, one URL is kept, and a later icon
 * replaces it only if it is a wider PNG.
 */
package com.dalratix.av.avcontroller.icons;

import com.dalratix.av.avcontroller.dialogs.StringUtils;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class DeviceDescriptionParser extends DefaultHandler {
    /**
     * Text of the most recently opened element. It is created in startDocument, so that event must
     * arrive before any characters call.
     */
    private StringBuffer text;
    private String currentTag = null;
    private DeviceInfo listener = null;
    private boolean inService = false;
    /**
     * Kind of the current service, taken from its serviceType text. Each branch in endElement sets
     * at most one of the two flags to true, and neither is cleared when the service closes.
     */
    private boolean inContentDirectory = false;
    private boolean inAvTransport = false;
    private boolean inIcon = false;
    private boolean inXDevice = false;
    /**
     * Last mimetype and width read inside an icon. They are not cleared between icons, so an icon
     * that lacks one of them is judged with the previous icon's value.
     */
    private String mimeType = null;
    private String iconWidth = null;
    /**
     * Width of the icon URL the listener holds now; starts at 0.
     */
    private int bestIconWidth = 0;

    /**
     * Must be called before parsing a document that contains an X_device element, because
     * startElement calls markXDevice on the listener without a null check.
     */
    public final void setListener(DeviceInfo deviceInfo) {
        this.listener = deviceInfo;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public final void characters(char[] ch, int start, int length) {
        // SAX may deliver one element's text in several pieces, so the pieces are appended, and
        // each piece is unescaped separately.
        this.text.append(StringUtils.unescapeHtml(new String(ch, start, length)));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public final void endElement(String uri, String localName, String name) {
        // Clearing inIcon, inXDevice and inService before the text is handled matters. Text is
        // reset only at startElement, so a closing tag still sees the last child's tag and text
        // (with the whitespace after it), and the cleared flag keeps that text from being stored a
        // second time.
        if ("icon".equals(name)) {
            this.inIcon = false;
        }
        if ("yamaha:X_device".equals(name)) {
            this.inXDevice = false;
        }
        if ("service".equals(name)) {
            this.inService = false;
        }
        // Empty text stores nothing. The field that receives the text follows currentTag, the last
        // element opened, not the name of the element now closing.
        if (this.currentTag != null && this.text.length() > 0) {
            String s = this.text.toString();
            if (this.listener != null) {
                if ("friendlyName".equals(this.currentTag)) {
                    this.listener.setFriendlyName(s);
                } else if ("manufacturer".equals(this.currentTag)) {
                    this.listener.setManufacturer(s);
                } else if ("modelDescription".equals(this.currentTag)) {
                    this.listener.setModelDescription(s);
                } else if ("modelName".equals(this.currentTag)) {
                    this.listener.setModelName(s);
                } else if ("modelNumber".equals(this.currentTag)) {
                    this.listener.setModelNumber(s);
                } else if ("UDN".equals(this.currentTag)) {
                    this.listener.setUdn(s);
                } else if ("mimetype".equals(this.currentTag)) {
                    if (this.inIcon) {
                        this.mimeType = s;
                    }
                } else if ("width".equals(this.currentTag)) {
                    if (this.inIcon) {
                        this.iconWidth = s;
                    }
                } else if ("url".equals(this.currentTag)) {
                    if (this.inIcon && this.inIcon) {
                        // The first icon URL is taken whatever its type, and its width, if
                        // present, becomes bestIconWidth. For example, icons of width 48 (JPEG),
                        // 120 (PNG) and 64 (PNG) leave the 120 one. This relies on mimetype and
                        // width coming before url inside each icon, since they are read from the
                        // fields when url closes.
                        if ((this.listener.getIconUrl() == null || this.listener.getIconUrl().equals("")) ? false : true) {
                            int width = 0;
                            // A missing width counts as 0, which never wins because the comparison
                            // is strict. A width that is not a number makes Integer.valueOf throw
                            // NumberFormatException out of the parse.
                            if (this.iconWidth != null && !this.iconWidth.equals("")) {
                                width = Integer.valueOf(this.iconWidth).intValue();
                            }
                            if (this.bestIconWidth < width && "image/png".equals(this.mimeType)) {
                                this.listener.setIconUrl(s);
                                this.bestIconWidth = width;
                            }
                        } else {
                            this.listener.setIconUrl(s);
                            if (this.iconWidth != null && !this.iconWidth.equals("")) {
                                this.bestIconWidth = Integer.valueOf(this.iconWidth).intValue();
                            }
                        }
                    }
                } else if ("yamaha:X_URLBase".equals(this.currentTag)) {
                    // The prefixed X_ elements are taken only inside the X_device element.
                    // DeviceInfo joins the control, JSON control and unit-description URLs to the
                    // base only if X_URLBase was stored before them.
                    if (this.inXDevice) {
                        this.listener.setXBaseUrl(s);
                    }
                } else if ("yamaha:X_specType".equals(this.currentTag)) {
                    if (this.inXDevice) {
                        this.listener.setSpecType(s);
                    }
                } else if ("yamaha:X_controlURL".equals(this.currentTag)) {
                    if (this.inXDevice) {
                        this.listener.setControlUrl(s);
                    }
                } else if ("yamaha:X_yxcControlURL".equals(this.currentTag)) {
                    if (this.inXDevice) {
                        this.listener.setYxcControlUrl(s);
                    }
                } else if ("yamaha:X_yxcVersion".equals(this.currentTag)) {
                    if (this.inXDevice) {
                        this.listener.setYxcVersion(s);
                    }
                } else if ("yamaha:X_unitDescURL".equals(this.currentTag)) {
                    if (this.inXDevice) {
                        this.listener.setUnitDescUrl(s);
                    }
                } else if ("yamaha:X_macAddressWired".equals(this.currentTag)) {
                    if (this.inXDevice) {
                        this.listener.setMacAddressWired(s);
                    }
                } else if ("yamaha:X_macAddressWireless".equals(this.currentTag)) {
                    if (this.inXDevice) {
                        this.listener.setMacAddressWireless(s);
                    }
                } else if ("yamaha:X_featureExistence".equals(this.currentTag)) {
                    if (this.inXDevice) {
                        this.listener.setFeatureExistence(s);
                    }
                } else if ("serviceType".equals(this.currentTag)) {
                    // serviceType counts only inside a service element, and it sets the kind used
                    // by the controlURL and eventSubURL that follow it in the same service.
                    if (this.inService) {
                        if (s.contains("ContentDirectory")) {
                            this.inContentDirectory = true;
                            this.inAvTransport = false;
                        } else if (s.contains("AVTransport")) {
                            this.inContentDirectory = false;
                            this.inAvTransport = true;
                        } else {
                            this.inContentDirectory = false;
                            this.inAvTransport = false;
                        }
                    }
                } else if ("controlURL".equals(this.currentTag)) {
                    // A controlURL from a service of any other kind is dropped. The DeviceInfo
                    // setters resolve the value against the description URL.
                    if (this.inService && this.inContentDirectory) {
                        this.listener.setContentControlUrl(s);
                    } else if (this.inService && this.inAvTransport) {
                        this.listener.setAvTransportControlUrl(s);
                    }
                } else if ("eventSubURL".equals(this.currentTag)) {
                    if (this.inService && this.inAvTransport) {
                        this.listener.setEventSubUrl(s);
                    }
                }
            }
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public final void startDocument() {
        this.text = new StringBuffer();
        // An empty string matches none of the compared tag names, so text before the first element
        // stores nothing.
        this.currentTag = new String();
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public final void startElement(String uri, String localName, String name, Attributes atts) {
        this.text.setLength(0);
        this.currentTag = name;
        if ("icon".equals(name)) {
            this.inIcon = true;
        }
        if ("yamaha:X_device".equals(name)) {
            this.inXDevice = true;
            // isBdPlayer needs this mark. The call needs a listener.
            this.listener.markXDevice();
        }
        if ("service".equals(name)) {
            this.inService = true;
        }
    }
}
