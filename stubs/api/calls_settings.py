"""Settings calls of the stub server: the signed-in user's profile and the feedback form."""
from store import STORE

PROFILE = ('firstname', 'lastname', 'email', 'phone', 'partner_code', 'address_line1', 'address_line2',
           'city', 'state', 'pincode')


def profile_details(form):
    user = next((u for u in STORE['users'] if u['email'].lower() == form.get('email', '').lower()), None)
    return [{k: user.get(k, '') for k in PROFILE}] if user else []


def feedback(form):
    if not form.get('feedback', '').strip():
        return 'false'
    STORE.setdefault('feedback', []).append({k: form.get(k, '') for k in ('name', 'email', 'feedback')})
    return 'true'


CALLS = {'profile_details': profile_details, 'feedback': feedback}
