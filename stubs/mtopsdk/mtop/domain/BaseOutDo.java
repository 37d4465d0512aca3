// Stand-in for the mtop gateway SDK (mtopsdk.mtop.domain.BaseOutDo): base of parsed response objects.
package mtopsdk.mtop.domain;

public abstract class BaseOutDo implements IMTOPDataObject {
    public abstract Object getData();
}
