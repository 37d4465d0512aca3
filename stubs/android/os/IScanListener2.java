// Stand-in for the iData handhelds' hidden platform interface IScanListener2 (android.os): a second scan-result listener.
package android.os;

public interface IScanListener2 {
}
