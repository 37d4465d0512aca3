// Stand-in for Mailotto's Mail (me.drakeet.mailotto): a content addressed to a recipient class; a stand-in.
package me.drakeet.mailotto;

public class Mail {
    public final Object content;
    private final Class<?> to;

    public Mail(Object content, Class<?> to) {
        this.content = content;
        this.to = to;
    }

    public Object getContent() {
        return content;
    }

    public Class<?> getTo() {
        return to;
    }

    @Override
    public String toString() {
        return "Mail{content=" + content + ", to=" + (to == null ? null : to.getSimpleName()) + "}";
    }
}
