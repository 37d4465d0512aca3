package com.milavan.sdk.cnbluetoothprinter.command;

import android.util.Xml;

import com.milavan.bluetoothprotocol.CNCBluetoothPrinterProtocol;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a print template into printer commands, one per element, in document order:
 * page(width, height, orientation), text(x, y, fontSize, style, rotation, color), line and rect(x1, y1,
 * x2, y2, lineWidth, color), dashLine(as line, plus solid, blank), barcode(x, y, height, lineWidth,
 * type, rotation), qrcode(x, y, dotWidth, version, level, rotation). The text of text, barcode and
 * qrcode elements is what they print. Missing number attributes count as 0; unknown elements are
 * skipped. A template that can't be read gives no commands.
 */
public class XmlCommandParser {

    /**
     * @param orientation used for a page without its own orientation attribute
     */
    public static List<IPrintCommand> parse(String xmlStr, int orientation) {
        List<IPrintCommand> commands = new ArrayList<>();
        if (xmlStr == null) {
            return commands;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xmlStr));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    IPrintCommand command = toCommand(parser, orientation);
                    if (command != null) {
                        commands.add(command);
                    }
                }
                event = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            commands.clear();
        }
        return commands;
    }

    private static IPrintCommand toCommand(XmlPullParser parser, int orientation) throws Exception {
        String name = parser.getName();
        final int x = number(parser, "x");
        final int y = number(parser, "y");
        final int x1 = number(parser, "x1");
        final int y1 = number(parser, "y1");
        final int x2 = number(parser, "x2");
        final int y2 = number(parser, "y2");
        final int color = number(parser, "color");
        final int lineWidth = number(parser, "lineWidth");
        final int rotation = number(parser, "rotation");
        if ("page".equals(name)) {
            final int width = number(parser, "width");
            final int height = number(parser, "height");
            final int pageOrientation = parser.getAttributeValue(null, "orientation") == null ? orientation : number(parser, "orientation");
            return new IPrintCommand() {
                @Override
                public void execute(CNCBluetoothPrinterProtocol printerProtocol) {
                    printerProtocol.setPage(width, height, pageOrientation);
                }
            };
        } else if ("line".equals(name)) {
            return new IPrintCommand() {
                @Override
                public void execute(CNCBluetoothPrinterProtocol printerProtocol) {
                    printerProtocol.drawLine(color, x1, y1, x2, y2, lineWidth);
                }
            };
        } else if ("dashLine".equals(name)) {
            final int solid = number(parser, "solid");
            final int blank = number(parser, "blank");
            return new IPrintCommand() {
                @Override
                public void execute(CNCBluetoothPrinterProtocol printerProtocol) {
                    printerProtocol.drawDashLine(color, x1, y1, x2, y2, lineWidth, solid, blank);
                }
            };
        } else if ("rect".equals(name)) {
            return new IPrintCommand() {
                @Override
                public void execute(CNCBluetoothPrinterProtocol printerProtocol) {
                    printerProtocol.drawRect(color, x1, y1, x2, y2, lineWidth);
                }
            };
        } else if ("text".equals(name)) {
            final int fontSize = number(parser, "fontSize");
            final int style = number(parser, "style");
            final String text = parser.nextText();
            return new IPrintCommand() {
                @Override
                public void execute(CNCBluetoothPrinterProtocol printerProtocol) {
                    printerProtocol.drawText(text, x, y, color, fontSize, style, rotation);
                }
            };
        } else if ("barcode".equals(name)) {
            final int height = number(parser, "height");
            final int type = number(parser, "type");
            final String code = parser.nextText();
            return new IPrintCommand() {
                @Override
                public void execute(CNCBluetoothPrinterProtocol printerProtocol) {
                    printerProtocol.drawBarCode(code, x, y, height, lineWidth, type, rotation);
                }
            };
        } else if ("qrcode".equals(name)) {
            final int dotWidth = number(parser, "dotWidth");
            final int version = number(parser, "version");
            final int level = number(parser, "level");
            final String code = parser.nextText();
            return new IPrintCommand() {
                @Override
                public void execute(CNCBluetoothPrinterProtocol printerProtocol) {
                    printerProtocol.drawQRCode(code, x, y, dotWidth, version, level, rotation);
                }
            };
        }
        return null;
    }

    private static int number(XmlPullParser parser, String attribute) {
        String value = parser.getAttributeValue(null, attribute);
        return value == null || value.trim().isEmpty() ? 0 : Integer.parseInt(value.trim());
    }
}
