package ui.window;

public final class IdentityTransformer implements Transformer {
	public @Override final Payload apply(Payload payload) {
		return payload;
	}
}
