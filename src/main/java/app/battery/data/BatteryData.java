/*
 * Holds one immutable battery sample: timestamp, level, current, voltage, temperature, dQ, charge,
 * discharge and cycle counts, two capacity estimates and a status string. It gives the sample
 * value semantics, so samples with equal fields compare equal and share a hash code. It also
 * prints every field as a name=value pair. The constructor rejects a null status, and hashCode
 * relies on that.
 */
package app.battery.data;

import kotlin.jvm.internal.Intrinsics;

public final class BatteryData {
    public final double batteryCurrent;
    public final int batteryLevel;
    public final String batteryStatus;
    public final double batteryTemperature;
    public final int batteryVoltage;
    public final int chargeCount;
    public final int cycleCount;
    public final int dQ;
    public final int dischargeCount;
    public final int estimatedBatteryCapacityCharge;
    public final int estimatedBatteryCapacityDischarge;
    /**
     * Sort key for the newest-first queries in BatteryDaoImpl.
     */
    public final long timestamp;

    public BatteryData(long timestamp, int batteryLevel, double batteryCurrent, int batteryVoltage, double batteryTemperature, int dQ, int chargeCount, int dischargeCount, int cycleCount, int estimatedBatteryCapacityDischarge, int estimatedBatteryCapacityCharge, String batteryStatus) {
        // Throws at once on a null status, so hashCode can call batteryStatus.hashCode() without a
        // check.
        Intrinsics.checkNotNullParameter(batteryStatus, "batteryStatus");
        this.timestamp = timestamp;
        this.batteryLevel = batteryLevel;
        this.batteryCurrent = batteryCurrent;
        this.batteryVoltage = batteryVoltage;
        this.batteryTemperature = batteryTemperature;
        this.dQ = dQ;
        this.chargeCount = chargeCount;
        this.dischargeCount = dischargeCount;
        this.cycleCount = cycleCount;
        this.estimatedBatteryCapacityDischarge = estimatedBatteryCapacityDischarge;
        this.estimatedBatteryCapacityCharge = estimatedBatteryCapacityCharge;
        this.batteryStatus = batteryStatus;
    }

    @Override
    public boolean equals(Object obj) {
        // An identical reference skips the field-by-field comparison.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BatteryData)) {
            return false;
        }
        BatteryData batteryData = (BatteryData) obj;
        // Doubles are compared with Double.compare, so NaN equals NaN and 0.0 differs from -0.0,
        // matching the bit-based hashing below. The status is compared with a null-tolerant
        // equality check.
        if (this.timestamp != batteryData.timestamp || this.batteryLevel != batteryData.batteryLevel || Double.compare(this.batteryCurrent, batteryData.batteryCurrent) != 0 || this.batteryVoltage != batteryData.batteryVoltage || Double.compare(this.batteryTemperature, batteryData.batteryTemperature) != 0 || this.dQ != batteryData.dQ || this.chargeCount != batteryData.chargeCount || this.dischargeCount != batteryData.dischargeCount || this.cycleCount != batteryData.cycleCount || this.estimatedBatteryCapacityDischarge != batteryData.estimatedBatteryCapacityDischarge || this.estimatedBatteryCapacityCharge != batteryData.estimatedBatteryCapacityCharge || !Intrinsics.areEqual(this.batteryStatus, batteryData.batteryStatus)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the fields in the same order as equals, using the multiply-by-31 scheme. Each
        // long or double bit pattern is folded to an int by XORing its upper and lower 32 bits.
        // For example, timestamp 5 and level 80 give (5 * 31 + 80) * 31 = 7285 before the current
        // is added.
        long time = this.timestamp;
        int hash = ((((int) (time ^ (time >>> 32))) * 31) + this.batteryLevel) * 31;
        long doubleToLongBits = Double.doubleToLongBits(this.batteryCurrent);
        int hash2 = (((hash + ((int) (doubleToLongBits ^ (doubleToLongBits >>> 32)))) * 31) + this.batteryVoltage) * 31;
        long doubleToLongBits2 = Double.doubleToLongBits(this.batteryTemperature);
        // Int overflow wraps silently, which only changes the hash value and never throws.
        return ((((((((((((((hash2 + ((int) ((doubleToLongBits2 >>> 32) ^ doubleToLongBits2))) * 31) + this.dQ) * 31) + this.chargeCount) * 31) + this.dischargeCount) * 31) + this.cycleCount) * 31) + this.estimatedBatteryCapacityDischarge) * 31) + this.estimatedBatteryCapacityCharge) * 31) + this.batteryStatus.hashCode();
    }

    @Override
    public String toString() {
        // Appends name=value pairs in constructor order and ends with a closing parenthesis.
        StringBuilder builder = new StringBuilder("MABSData(timestamp=");
        builder.append(this.timestamp);
        builder.append(", batteryLevel=");
        builder.append(this.batteryLevel);
        builder.append(", batteryCurrent=");
        builder.append(this.batteryCurrent);
        builder.append(", batteryVoltage=");
        builder.append(this.batteryVoltage);
        builder.append(", batteryTemperature=");
        builder.append(this.batteryTemperature);
        builder.append(", dQ=");
        builder.append(this.dQ);
        builder.append(", chargeCount=");
        builder.append(this.chargeCount);
        builder.append(", dischargeCount=");
        builder.append(this.dischargeCount);
        builder.append(", cycleCount=");
        builder.append(this.cycleCount);
        builder.append(", estimatedBatteryCapacityDischarge=");
        builder.append(this.estimatedBatteryCapacityDischarge);
        builder.append(", estimatedBatteryCapacityCharge=");
        builder.append(this.estimatedBatteryCapacityCharge);
        builder.append(", batteryStatus=");
        builder.append(this.batteryStatus);
        builder.append(')');
        return builder.toString();
    }
}
