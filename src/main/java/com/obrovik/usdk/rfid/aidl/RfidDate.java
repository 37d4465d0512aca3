/*
 * Holds the reader's settings in public fields with matching setters, and is Parcelable so an
 * instance can be written to a Parcel and rebuilt through CREATOR. writeToParcel and the Parcel
 * constructor form one wire format and must handle the fields in the same order and with the same
 * types: three bytes, two byte arrays, seventeen bytes, a String and an int. A field added or
 * moved in one method but not the other shifts every value read after it.
 */
package com.obrovik.usdk.rfid.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The reader's settings as last reported, handed to IRfidCallback.refreshSetting; parcelable so it
 * can cross to a client process.
 */
public class RfidDate implements Parcelable {
    public byte readId;
    public byte blnMonzaStore;
    public byte btAntDetector;
    /**
     * Either array may be null; writeByteArray and createByteArray carry the length with the data,
     * so a null array comes back null and an empty one comes back empty.
     */
    public byte[] btAryOutputPower;
    public byte[] btAryReaderIdentifier;
    public byte btBeeperMode;
    public byte btDrmMode;
    public byte btFrequencyEnd;
    public byte btFrequencyStart;
    public byte btImpedanceFrequency;
    public byte btIndexBaudrate;
    public byte btMajor;
    public byte btMinor;
    public byte btMonzaStatus;
    public byte btPlusMinus;
    public byte btRegion;
    public byte btReturnLoss;
    public byte btRfLinkProfile;
    public byte btTemperature;
    public byte btUserDefineChannelQuantity;
    public byte btUserDefineFrequencyInterval;
    public byte btWorkAntenna;
    /**
     * May be null; writeString and readString carry null through.
     */
    public String mMatchEpcValue;
    public int nUserDefineStartFrequency;

    /**
     * A blank instance: every byte and the int start at 0, the arrays and the String at null,
     * until the setters fill them.
     */
    public RfidDate() {
    }

    /**
     * Reads in exactly writeToParcel's order, because a Parcel holds values without names or
     * types.
     */
    protected RfidDate(Parcel in) {
        readId = in.readByte();
        blnMonzaStore = in.readByte();
        btAntDetector = in.readByte();
        btAryOutputPower = in.createByteArray();
        btAryReaderIdentifier = in.createByteArray();
        btBeeperMode = in.readByte();
        btDrmMode = in.readByte();
        btFrequencyEnd = in.readByte();
        btFrequencyStart = in.readByte();
        btImpedanceFrequency = in.readByte();
        btIndexBaudrate = in.readByte();
        btMajor = in.readByte();
        btMinor = in.readByte();
        btMonzaStatus = in.readByte();
        btPlusMinus = in.readByte();
        btRegion = in.readByte();
        btReturnLoss = in.readByte();
        btRfLinkProfile = in.readByte();
        btTemperature = in.readByte();
        btUserDefineChannelQuantity = in.readByte();
        btUserDefineFrequencyInterval = in.readByte();
        btWorkAntenna = in.readByte();
        mMatchEpcValue = in.readString();
        nUserDefineStartFrequency = in.readInt();
    }

    public void setReadId(byte readId) {
        this.readId = readId;
    }

    public void setBlnMonzaStore(byte blnMonzaStore) {
        this.blnMonzaStore = blnMonzaStore;
    }

    public void setbtAntDetector(byte btAntDetector) {
        this.btAntDetector = btAntDetector;
    }

    /**
     * The array is stored as given, not copied, so later changes the caller makes to it show in
     * this object and in the next write to a Parcel.
     */
    public void setbtAryOutputPower(byte[] btAryOutputPower) {
        this.btAryOutputPower = btAryOutputPower;
    }

    public void setbtAryReaderIdentifier(byte[] btAryReaderIdentifier) {
        this.btAryReaderIdentifier = btAryReaderIdentifier;
    }

    public void setbtBeeperMode(byte btBeeperMode) {
        this.btBeeperMode = btBeeperMode;
    }

    public void setbtDrmMode(byte btDrmMode) {
        this.btDrmMode = btDrmMode;
    }

    public void setbtFrequencyEnd(byte btFrequencyEnd) {
        this.btFrequencyEnd = btFrequencyEnd;
    }

    public void setbtFrequencyStart(byte btFrequencyStart) {
        this.btFrequencyStart = btFrequencyStart;
    }

    public void setbtImpedanceFrequency(byte btImpedanceFrequency) {
        this.btImpedanceFrequency = btImpedanceFrequency;
    }

    public void setbtIndexBaudrate(byte btIndexBaudrate) {
        this.btIndexBaudrate = btIndexBaudrate;
    }

    public void setbtMajor(byte btMajor) {
        this.btMajor = btMajor;
    }

    public void setbtMinor(byte btMinor) {
        this.btMinor = btMinor;
    }

    public void setbtMonzaStatus(byte btMonzaStatus) {
        this.btMonzaStatus = btMonzaStatus;
    }

    public void setbtPlusMinus(byte btPlusMinus) {
        this.btPlusMinus = btPlusMinus;
    }

    public void setbtRegion(byte btRegion) {
        this.btRegion = btRegion;
    }

    public void setbtReturnLoss(byte btReturnLoss) {
        this.btReturnLoss = btReturnLoss;
    }

    public void setbtRfLinkProfile(byte btRfLinkProfile) {
        this.btRfLinkProfile = btRfLinkProfile;
    }

    public void setbtTemperature(byte btTemperature) {
        this.btTemperature = btTemperature;
    }

    public void setbtUserDefineChannelQuantity(byte btUserDefineChannelQuantity) {
        this.btUserDefineChannelQuantity = btUserDefineChannelQuantity;
    }

    public void setbtUserDefineFrequencyInterval(byte btUserDefineFrequencyInterval) {
        this.btUserDefineFrequencyInterval = btUserDefineFrequencyInterval;
    }

    public void setbtWorkAntenna(byte btWorkAntenna) {
        this.btWorkAntenna = btWorkAntenna;
    }

    public void setmMatchEpcValue(String mMatchEpcValue) {
        this.mMatchEpcValue = mMatchEpcValue;
    }

    public void setnUserDefineStartFrequency(int nUserDefineStartFrequency) {
        this.nUserDefineStartFrequency = nUserDefineStartFrequency;
    }

    /**
     * 0: no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order defines the layout read back by RfidDate(Parcel); flags are ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(readId);
        dest.writeByte(blnMonzaStore);
        dest.writeByte(btAntDetector);
        dest.writeByteArray(btAryOutputPower);
        dest.writeByteArray(btAryReaderIdentifier);
        dest.writeByte(btBeeperMode);
        dest.writeByte(btDrmMode);
        dest.writeByte(btFrequencyEnd);
        dest.writeByte(btFrequencyStart);
        dest.writeByte(btImpedanceFrequency);
        dest.writeByte(btIndexBaudrate);
        dest.writeByte(btMajor);
        dest.writeByte(btMinor);
        dest.writeByte(btMonzaStatus);
        dest.writeByte(btPlusMinus);
        dest.writeByte(btRegion);
        dest.writeByte(btReturnLoss);
        dest.writeByte(btRfLinkProfile);
        dest.writeByte(btTemperature);
        dest.writeByte(btUserDefineChannelQuantity);
        dest.writeByte(btUserDefineFrequencyInterval);
        dest.writeByte(btWorkAntenna);
        dest.writeString(mMatchEpcValue);
        dest.writeInt(nUserDefineStartFrequency);
    }

    /**
     * Parcel finds CREATOR by this exact name to rebuild instances; newArray serves reads of typed
     * arrays.
     */
    public static final Creator<RfidDate> CREATOR = new Creator<RfidDate>() {
        @Override
        public RfidDate createFromParcel(Parcel in) {
            return new RfidDate(in);
        }

        @Override
        public RfidDate[] newArray(int size) {
            return new RfidDate[size];
        }
    };
}
