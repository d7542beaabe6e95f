// Stand-in for the missing SDK: a long-running task job (start, pause, cancel, progress, result) running its core work on a coroutine.
package com.sytenix.tasks

import com.sytenix.internal.jni.CoreJob
import com.sytenix.internal.kotlinextensions.createSupervisorScope
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** A job of a task. */
public interface Job {
    public val status: StateFlow<JobStatus>
    /** Progress in percent. */
    public val progress: StateFlow<Int>
    public val messages: List<JobMessage>
    public val serverJobId: String
    public fun start(): Boolean
    public fun pause(): Boolean
    public suspend fun cancel(): Result<Boolean>
    public suspend fun checkStatus(): Result<Unit>
    /** Waits until the job has finished and gives its result. */
    public suspend fun result(): Result<Any?>
    public fun toJson(): String
}

/** The state of a [Job]. */
public sealed class JobStatus {
    public data object NotStarted : JobStatus()
    public data object Started : JobStatus()
    public data object Paused : JobStatus()
    public data object Succeeded : JobStatus()
    public data object Failed : JobStatus()
    public data object Canceling : JobStatus()
}

/** A message a job reports. */
public class JobMessage internal constructor(public val message: String)

/** Runs [coreJob]'s work; [result] converts the core result once it has succeeded. */
internal class JobImpl(private val coreJob: CoreJob, private val result: () -> Any?) : Job {
    private val scope = createSupervisorScope(Dispatchers.IO)
    private val _status = MutableStateFlow<JobStatus>(JobStatus.NotStarted)
    private val _progress = MutableStateFlow(0)
    private val _messages = mutableListOf<JobMessage>()
    private var error: Throwable? = null
    private var work: kotlinx.coroutines.Job? = null

    override val status: StateFlow<JobStatus> = _status.asStateFlow()
    override val progress: StateFlow<Int> = _progress.asStateFlow()
    override val messages: List<JobMessage> get() = synchronized(_messages) { _messages.toList() }
    override val serverJobId: String get() = ""

    override fun start(): Boolean {
        when (_status.value) {
            JobStatus.Paused -> { _status.value = JobStatus.Started; return true }
            JobStatus.NotStarted -> {}
            else -> return false
        }
        _status.value = JobStatus.Started
        work = scope.launch {
            try {
                coreJob.run()
                _progress.value = 100
                _status.value = JobStatus.Succeeded
            } catch (e: CancellationException) {
                error = e
                _status.value = JobStatus.Failed
            } catch (e: Exception) {
                error = e
                synchronized(_messages) { _messages.add(JobMessage(e.message.orEmpty())) }
                _status.value = JobStatus.Failed
            }
        }
        return true
    }

    override fun pause(): Boolean =
        if (_status.value == JobStatus.Started) { _status.value = JobStatus.Paused; true } else false

    override suspend fun cancel(): Result<Boolean> {
        val running = work?.isActive == true
        work?.cancel()
        return Result.success(running)
    }

    override suspend fun checkStatus(): Result<Unit> = Result.success(Unit)

    override suspend fun result(): Result<Any?> {
        val final = status.first { it == JobStatus.Succeeded || it == JobStatus.Failed }
        return if (final == JobStatus.Succeeded) runCatching { this.result.invoke() } else Result.failure(error ?: IllegalStateException("Job failed"))
    }

    override fun toJson(): String = coreJob.toJSON()

    object Factory {
        /** No job is ever stored by this stand-in, so there is no job to read back. */
        fun convertToPublic(coreJob: CoreJob?): Job? = null
    }
}
