"""Settings calls of the stub server: the feedback form (the profile is calls_support's profile_details)."""
from store import STORE


def feedback(form):
    if not form.get('feedback', '').strip():
        return 'false'
    STORE.setdefault('feedback', []).append({k: form.get(k, '') for k in ('name', 'email', 'feedback')})
    return 'true'


CALLS = {'feedback': feedback}
