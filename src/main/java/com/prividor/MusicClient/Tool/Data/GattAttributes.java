/*
 * Maps Bluetooth Low Energy UUID strings to readable names, most of them an English name followed
 * by a Chinese one in parentheses. A static initializer fills one map with service UUIDs and
 * another with characteristic UUIDs once, when the class loads, with every key written in
 * uppercase hex. lookup uppercases the given UUID, tries the service map first, then the
 * characteristic map, and falls back to the caller's default. Callers can therefore label any UUID
 * they meet without handling a miss themselves.
 */
package com.prividor.MusicClient.Tool.Data;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class GattAttributes {
    /**
     * Maps service UUIDs to names. Keys must be uppercase: lookup only uppercases its argument, so
     * a key with lowercase hex would never match. The map is public and mutable, so entries added
     * elsewhere are also seen by lookup.
     */
    public static Map<String, String> BleServiceAttributes = new HashMap<String, String>();
    /**
     * Maps characteristic UUIDs to names and is searched only when the service map has no entry.
     * The same uppercase-key rule applies, and the two vendor-defined entries at the end of the
     * initializer are stored here too.
     */
    public static Map<String,String> BleCharacteristicAttributes = new HashMap<String, String>();
    /**
     * This is the well-known Client Characteristic Configuration descriptor UUID (0x2902), which a
     * client writes to enable notifications or indications on a characteristic. It is written in
     * lowercase and is in neither map, so lookup on it returns the caller's default name.
     */
    public static String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
    static {
        //services
        BleServiceAttributes.put("00001811-0000-1000-8000-00805F9B34FB","Alert Notification Service(警告提示)");
        // Each standard key embeds a 16-bit assigned number in the Bluetooth base UUID, so 0x180F
        // becomes 0000180F-0000-1000-8000-00805F9B34FB. The services listed here all fall in the
        // 0x18xx range.
        BleServiceAttributes.put("0000180F-0000-1000-8000-00805F9B34FB","Battery Service(电池提示)");
        BleServiceAttributes.put("00001810-0000-1000-8000-00805F9B34FB","Blood Pressure(血压)");
        BleServiceAttributes.put("00001805-0000-1000-8000-00805F9B34FB","Current Time Service(当前时间)");
        BleServiceAttributes.put("00001818-0000-1000-8000-00805F9B34FB","Cycling Power(自行车功率)");
        BleServiceAttributes.put("00001816-0000-1000-8000-00805F9B34FB","Cycling Speed and Cadence(自行车速度及步调)");
        BleServiceAttributes.put("0000180A-0000-1000-8000-00805F9B34FB","Device Information(设备信息)");
        BleServiceAttributes.put("00001800-0000-1000-8000-00805F9B34FB","Generic Access(通用访问)");
        BleServiceAttributes.put("00001801-0000-1000-8000-00805F9B34FB","Generic Attribute(通用属性)");
        BleServiceAttributes.put("00001808-0000-1000-8000-00805F9B34FB","Glucose(血糖)");
        BleServiceAttributes.put("00001809-0000-1000-8000-00805F9B34FB","Health Thermometer(健康温度计)");
        BleServiceAttributes.put("0000180D-0000-1000-8000-00805F9B34FB","Heart Rate(心跳速率)");
        BleServiceAttributes.put("00001812-0000-1000-8000-00805F9B34FB","Human Interface Device(人机界面设备)");
        BleServiceAttributes.put("00001802-0000-1000-8000-00805F9B34FB","Immediate Alert(即时警报)");
        BleServiceAttributes.put("00001803-0000-1000-8000-00805F9B34FB","Link Loss(链路丢失)");
        BleServiceAttributes.put("00001819-0000-1000-8000-00805F9B34FB","Location and Navigation(定位与导航)");
        BleServiceAttributes.put("00001807-0000-1000-8000-00805F9B34FB","Next DST Change Service(下个日光节约时间更改)");
        BleServiceAttributes.put("0000180E-0000-1000-8000-00805F9B34FB","Phone Alert Status Service(电话警报状态)");
        BleServiceAttributes.put("00001806-0000-1000-8000-00805F9B34FB","Reference Time Update Service(参考时间更新)");
        BleServiceAttributes.put("00001814-0000-1000-8000-00805F9B34FB","Running Speed and Cadence(跑步速度及步调)");
        BleServiceAttributes.put("00001813-0000-1000-8000-00805F9B34FB","Scan Parameters(扫描参数)");
        // This is the last service entry. HashMap.put replaces any earlier value, so repeating a
        // key would keep only the later name, without any error.
        BleServiceAttributes.put("00001804-0000-1000-8000-00805F9B34FB","Tx Power(射频功率)");

        //Characteristics
        BleCharacteristicAttributes.put("00002A43-0000-1000-8000-00805F9B34FB","Alert Category ID(警报类别ID)");
        // Characteristic keys use the 0x2Axx range of the same base UUID. If a UUID were in both
        // maps, it would be named from the service map, because lookup checks that map first.
        BleCharacteristicAttributes.put("00002A42-0000-1000-8000-00805F9B34FB","Alert Category ID Bit Mask(警报类别ID位掩码)");
        BleCharacteristicAttributes.put("00002A06-0000-1000-8000-00805F9B34FB","Alert Level(警报级别)");
        BleCharacteristicAttributes.put("00002A44-0000-1000-8000-00805F9B34FB","Alert Notification Control Point(警报通知控制点)");
        BleCharacteristicAttributes.put("00002A3F-0000-1000-8000-00805F9B34FB","Alert Status(警报状态)");
        BleCharacteristicAttributes.put("00002A01-0000-1000-8000-00805F9B34FB","Appearance(出现)");
        BleCharacteristicAttributes.put("00002A19-0000-1000-8000-00805F9B34FB","Battery Level(电池级别)");
        BleCharacteristicAttributes.put("00002A49-0000-1000-8000-00805F9B34FB","Blood Pressure Feature(血压特征)");
        BleCharacteristicAttributes.put("00002A35-0000-1000-8000-00805F9B34FB","Blood Pressure Measurement(血压测量)");
        BleCharacteristicAttributes.put("00002A38-0000-1000-8000-00805F9B34FB","Body Sensor Location(人体感应位置)");
        BleCharacteristicAttributes.put("00002A22-0000-1000-8000-00805F9B34FB","Boot Keyboard Input Report(引导键盘输入报告)");
        BleCharacteristicAttributes.put("00002A32-0000-1000-8000-00805F9B34FB","Boot Keyboard Output Report(引导键盘输出报告)");
        BleCharacteristicAttributes.put("00002A33-0000-1000-8000-00805F9B34FB","Boot Mouse Input Report(引导鼠标输入报告)");
        BleCharacteristicAttributes.put("00002A5C-0000-1000-8000-00805F9B34FB","CSC Feature(CSC特征)");
        BleCharacteristicAttributes.put("00002A5B-0000-1000-8000-00805F9B34FB","CSC Measurement(CSC测量)");
        BleCharacteristicAttributes.put("00002A2B-0000-1000-8000-00805F9B34FB","Current Time(当前时间)");
        BleCharacteristicAttributes.put("00002A66-0000-1000-8000-00805F9B34FB","Cycling Power Control Point(自行车功率控制点)");
        BleCharacteristicAttributes.put("00002A65-0000-1000-8000-00805F9B34FB","Cycling Power Feature(自行车功率特征)");
        BleCharacteristicAttributes.put("00002A63-0000-1000-8000-00805F9B34FB","Cycling Power Measurement(自行车功率测量)");
        BleCharacteristicAttributes.put("00002A64-0000-1000-8000-00805F9B34FB","Cycling Power Vector(自行车功率测量矢量)");
        BleCharacteristicAttributes.put("00002A08-0000-1000-8000-00805F9B34FB","Date Time(日期)");
        BleCharacteristicAttributes.put("00002A0A-0000-1000-8000-00805F9B34FB","Day Date Time(当天日期时间)");
        BleCharacteristicAttributes.put("00002A09-0000-1000-8000-00805F9B34FB","Day of Week(一周的第几天)");
        BleCharacteristicAttributes.put("00002A00-0000-1000-8000-00805F9B34FB","Device Name(设备名)");
        BleCharacteristicAttributes.put("00002A0D-0000-1000-8000-00805F9B34FB","DST Offset(夏令时浮动)");
        // This name has only the English part, and so do the regulatory list and intermediate
        // reading entries below. Code must not expect every name to carry a parenthesized part.
        BleCharacteristicAttributes.put("00002A0C-0000-1000-8000-00805F9B34FB","Exact Time 256");
        BleCharacteristicAttributes.put("00002A26-0000-1000-8000-00805F9B34FB","Firmware Revision String(固件版本字符串)");
        BleCharacteristicAttributes.put("00002A51-0000-1000-8000-00805F9B34FB","Glucose Feature(血糖特征)");
        BleCharacteristicAttributes.put("00002A18-0000-1000-8000-00805F9B34FB","Glucose Measurement(血糖测量)");
        BleCharacteristicAttributes.put("00002A34-0000-1000-8000-00805F9B34FB","Glucose Measurement Context(血糖测量上下文)");
        BleCharacteristicAttributes.put("00002A27-0000-1000-8000-00805F9B34FB","Hardware Revision String(硬件版本字符串");
        BleCharacteristicAttributes.put("00002A39-0000-1000-8000-00805F9B34FB","Heart Rate Control Point(心跳速率控制点)");
        BleCharacteristicAttributes.put("00002A37-0000-1000-8000-00805F9B34FB","Heart Rate Measurement(心跳速率测量)");
        BleCharacteristicAttributes.put("00002A4C-0000-1000-8000-00805F9B34FB","HID Control Point(HID控制点)");
        BleCharacteristicAttributes.put("00002A4A-0000-1000-8000-00805F9B34FB","HID Information(HID信息)");
        BleCharacteristicAttributes.put("00002A2A-0000-1000-8000-00805F9B34FB","IEEE 11073-20601 Regulatory Certification Data List");
        BleCharacteristicAttributes.put("00002A36-0000-1000-8000-00805F9B34FB","Intermediate Cuff Pressure");
        BleCharacteristicAttributes.put("00002A1E-0000-1000-8000-00805F9B34FB","Intermediate Temperature");
        BleCharacteristicAttributes.put("00002A6B-0000-1000-8000-00805F9B34FB","LN Control Point(LN控制点)");
        BleCharacteristicAttributes.put("00002A6A-0000-1000-8000-00805F9B34FB","LN Feature(LN特征)");
        BleCharacteristicAttributes.put("00002A0F-0000-1000-8000-00805F9B34FB","Local Time Information(本地时间信息)");
        BleCharacteristicAttributes.put("00002A67-0000-1000-8000-00805F9B34FB","Location and Speed(所在位置与速度)");
        BleCharacteristicAttributes.put("00002A29-0000-1000-8000-00805F9B34FB","Manufacturer Name String(制造商名称字符串)");
        BleCharacteristicAttributes.put("00002A21-0000-1000-8000-00805F9B34FB","Measurement Interval(测量间隔)");
        BleCharacteristicAttributes.put("00002A24-0000-1000-8000-00805F9B34FB","Model Number String(型号字符串)");
        BleCharacteristicAttributes.put("00002A68-0000-1000-8000-00805F9B34FB","Navigation(导航)");
        BleCharacteristicAttributes.put("00002A46-0000-1000-8000-00805F9B34FB","New Alert(新警告)");
        BleCharacteristicAttributes.put("00002A04-0000-1000-8000-00805F9B34FB","Peripheral Preferred Connection Parameters(外围首选连接参数)");
        BleCharacteristicAttributes.put("00002A02-0000-1000-8000-00805F9B34FB","Peripheral Privacy Flag(外围隐私标志)");
        BleCharacteristicAttributes.put("00002A50-0000-1000-8000-00805F9B34FB","PnP ID(PnPID)");
        BleCharacteristicAttributes.put("00002A69-0000-1000-8000-00805F9B34FB","Position Quality(位置质量)");
        BleCharacteristicAttributes.put("00002A4E-0000-1000-8000-00805F9B34FB","Protocol Mode(协议模型)");
        BleCharacteristicAttributes.put("00002A03-0000-1000-8000-00805F9B34FB","Reconnection Address(重新连接地址)");
        BleCharacteristicAttributes.put("00002A52-0000-1000-8000-00805F9B34FB","Record Access Control Point(记录接入控制点)");
        BleCharacteristicAttributes.put("00002A14-0000-1000-8000-00805F9B34FB","Reference Time Information(参考时间信息)");
        BleCharacteristicAttributes.put("00002A4D-0000-1000-8000-00805F9B34FB","Report(报告)");
        BleCharacteristicAttributes.put("00002A4B-0000-1000-8000-00805F9B34FB","Report Map(报告Map)");
        BleCharacteristicAttributes.put("00002A40-0000-1000-8000-00805F9B34FB","Ringer Control Point(Ringer控制点)");
        BleCharacteristicAttributes.put("00002A41-0000-1000-8000-00805F9B34FB","Ringer Setting(Ringer设置)");
        BleCharacteristicAttributes.put("00002A54-0000-1000-8000-00805F9B34FB","RSC Feature(RSC特征)");
        BleCharacteristicAttributes.put("00002A53-0000-1000-8000-00805F9B34FB","RSC Measurement(RSC测量)");
        BleCharacteristicAttributes.put("00002A55-0000-1000-8000-00805F9B34FB","SC Control Point(SC控制点)");
        BleCharacteristicAttributes.put("00002A4F-0000-1000-8000-00805F9B34FB","Scan Interval Window(扫描间隔窗)");
        BleCharacteristicAttributes.put("00002A31-0000-1000-8000-00805F9B34FB","Scan Refresh(扫描刷新)");
        BleCharacteristicAttributes.put("00002A5D-0000-1000-8000-00805F9B34FB","Sensor Location(传感器位置)");
        BleCharacteristicAttributes.put("00002A25-0000-1000-8000-00805F9B34FB","Serial Number String(序号字符串)");
        BleCharacteristicAttributes.put("00002A05-0000-1000-8000-00805F9B34FB","Service Changed(服务改变)");
        BleCharacteristicAttributes.put("00002A28-0000-1000-8000-00805F9B34FB","Software Revision String(软件版本字符串)");
        BleCharacteristicAttributes.put("00002A47-0000-1000-8000-00805F9B34FB","Supported New Alert Category(支持的新警告目录)");
        BleCharacteristicAttributes.put("00002A48-0000-1000-8000-00805F9B34FB","Supported Unread Alert Category(支持的未读警告目录)");
        BleCharacteristicAttributes.put("00002A23-0000-1000-8000-00805F9B34FB","System ID(系统ID)");
        BleCharacteristicAttributes.put("00002A1C-0000-1000-8000-00805F9B34FB","Temperature Measurement(温度测量)");
        BleCharacteristicAttributes.put("00002A1D-0000-1000-8000-00805F9B34FB","Temperature Type(温度类型)");
        BleCharacteristicAttributes.put("00002A12-0000-1000-8000-00805F9B34FB","Time Accuracy(时间精度)");
        BleCharacteristicAttributes.put("00002A13-0000-1000-8000-00805F9B34FB","Time Source(时间来源)");
        BleCharacteristicAttributes.put("00002A16-0000-1000-8000-00805F9B34FB","Time Update Control Point(时间更新控制点)");
        BleCharacteristicAttributes.put("00002A17-0000-1000-8000-00805F9B34FB","Time Update State(时间更新状态)");
        BleCharacteristicAttributes.put("00002A11-0000-1000-8000-00805F9B34FB","Time with DST(夏令时下时间)");
        BleCharacteristicAttributes.put("00002A0E-0000-1000-8000-00805F9B34FB","Time Zone(时间区域)");
        BleCharacteristicAttributes.put("00002A07-0000-1000-8000-00805F9B34FB","Tx Power Level(射频功率等级)");
        BleCharacteristicAttributes.put("00002A45-0000-1000-8000-00805F9B34FB","Unread Alert Status(未读警告状态)");

        //第三方自定义
        BleCharacteristicAttributes.put("0000FFF0-0000-1000-8000-00805F9B34FB","Service(敲敲耳机服务)");
        // These UUIDs are vendor-defined entries for the app's own earphone device and sit outside
        // the standard 0x18xx and 0x2Axx ranges. The entry labeled as a service is also stored in
        // the characteristic map, so lookup reaches it only after the service map misses.
        BleCharacteristicAttributes.put("0000FFF2-0000-1000-8000-00805F9B34FB","Notify(敲敲耳机通知)");

    }

    /**
     * Returns a readable name for uuid, or defaultName when neither map has it. A null uuid throws
     * NullPointerException at toUpperCase. An empty or malformed string just misses and yields
     * defaultName, which may itself be null. Example:
     * lookup("0000180f-0000-1000-8000-00805f9b34fb", "Unknown") uppercases to the stored key and
     * returns "Battery Service(电池提示)".
     */
    public static String lookup(String uuid, String defaultName) {
        // Locale.US keeps the case conversion independent of the device language, so hex letters a
        // to f always become the same A to F used in the keys.
        String name = BleServiceAttributes.get(uuid.toUpperCase(Locale.US));
        // This runs only after a service miss. For example, "00002a19-0000-1000-8000-00805f9b34fb"
        // matches no service and returns "Battery Level(电池级别)" from the characteristic map.
        if(name == null)
            name = BleCharacteristicAttributes.get(uuid.toUpperCase(Locale.US));
        // A null from both maps means the UUID is unknown, and the caller's default is returned
        // unchanged.
        return name == null ? defaultName : name;
    }
}
