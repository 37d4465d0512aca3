// Stand-in for the iData handhelds' hidden platform interface IScanImageCallBackListener (android.os): receives scan images.
package android.os;

public interface IScanImageCallBackListener {
}
