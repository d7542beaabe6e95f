// Stand-in for the missing SDK (see README): the load state of a Loadable.
package com.sytenix

public sealed class LoadStatus {
    public object NotLoaded : LoadStatus()
    public object Loading : LoadStatus()
    public object Loaded : LoadStatus()
    public class FailedToLoad(public val error: Throwable) : LoadStatus()
}
