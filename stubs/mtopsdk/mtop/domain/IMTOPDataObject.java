// Stand-in for the mtop gateway SDK (mtopsdk.mtop.domain.IMTOPDataObject): marker of request data objects.
package mtopsdk.mtop.domain;

public interface IMTOPDataObject extends java.io.Serializable {
}
