package android.databinding;

/**
 * What the data-binding compiler generates: the component handed to bindings. Every binding
 * adapter of the app is static, so it declares no getters.
 */
public interface DataBindingComponent {
}
