// Stand-in for the interface that the data-binding compiler generates for an app (this build has
// no data-binding compiler step). The app declares no binding adapters, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
